/*
 * Robolectric tests that drive the subscription screen the way a user would, and check the results
 * both on screen and in the shared ApiStandIn server. Each test reaches BillingActivity through
 * openFromDrawer, which taps a drawer row and then builds the activity from the intent the main
 * screen recorded. Tests that need an account call signIn, which registers the email on the server
 * and types it into AuthorizationActivity. storeOwnsMonthSubscription makes Iap report one owned
 * month purchase and tells the server to accept its token. Tests that set the owned list reset it
 * to empty in a finally block.
 */
package com.app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.app.authorization.ui.AuthorizationActivity;
import com.app.billing.ui.offerdialog.BillingOfferDialogActivity;
import com.app.billing.ui.withvariants.BillingActivity;
import com.huawei.hms.iap.Iap;
import com.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;

import app.audio.io.AppPreferences;
import app.billing2.PurchaseState;
import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;
import stubs.server.ApiStandIn;

/** $1-$4: the subscription screen, store purchases and the web subscription. */
@RunWith(HostRunner.class)
public class SubscriptionTest {

    /**
     * One server object from ApiStandIn.shared() serves every test, so the tests make their emails
     * and tokens unique with System.nanoTime() to keep their records apart.
     */
    private static final ApiStandIn SERVER = ApiStandIn.shared();

    /** Opens the subscription screen from the drawer's "subscription" item, as the user does. */
    static BillingActivity openFromDrawer() {
        MainActivity main = Screen.open(MainActivity.class, null);
        // Waits until the login button is in the view tree, because it is the anchor used below to
        // find the drawer list.
        Screen.idleUntil(() -> main.findViewById(R.id.login_button) != null);
        View row = main.findViewById(R.id.login_button);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView menu = (RecyclerView) row.getParent();
        // Adapter position 6 is the row this helper treats as the subscription item; its view
        // holder must already be bound, or findViewHolderForAdapterPosition returns null and the
        // click throws.
        menu.findViewHolderForAdapterPosition(6).itemView.performClick();
        // The click only records a start request on the shadow; the activity is then built from
        // that recorded intent.
        Intent billing = shadowOf(main).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), billing.getComponent().getClassName());
        return Screen.open(BillingActivity.class, billing);
    }

    /** $1: the screen shows the store's month and year prices; subscribing fails, as the store stand-in answers unpaid. */
    @Test
    public void plansShownAndUnpaidPurchaseFails() {
        BillingActivity screen = openFromDrawer();
        // Waits for the month price to appear before the year price is checked.
        Screen.idleUntil(() -> Screen.texts(screen).contains("1.99 EUR"));
        assertTrue(Screen.texts(screen).toString(), Screen.texts(screen).contains("14.99 EUR"));

        screen.findViewById(R.id.purchaseButton).performClick();
        Screen.idleUntil(() -> true);
        // no purchase screen, no purchase to report: the plans stay offered and the state unpurchased
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            // Any started activity whose class name contains Billing fails the test; other starts
            // are allowed.
            assertTrue(started.toString(), !started.getComponent().getClassName().contains("Billing"));
        }
        assertTrue(Screen.texts(screen).toString(), Screen.texts(screen).contains(screen.getString(R.string.subscribe_button_text)));
        // The preferences report the state as the enum's ordinal, so the expected value is
        // converted with ordinal().
        assertEquals(PurchaseState.STATE_UNPURCHASED.ordinal(), AppPreferences.getSubscriptionState(screen));
    }

    /** Signs in by email through the login screen. */
    public static void signIn(String email) {
        // The password here must be the same "secret12" that logIn types.
        SERVER.addAccount(email, null, "Sub", "secret12");
        logIn(email);
    }

    /** Logs in on the login screen an account that the stand-in holds, with the tests' password. */
    public static void logIn(String email) {
        AuthorizationActivity login = Screen.open(AuthorizationActivity.class, null);
        ((EditText) login.findViewById(R.id.edit_login)).setText(email);
        ((EditText) login.findViewById(R.id.edit_password)).setText("secret12");
        login.findViewById(R.id.button_login).performClick();
        // Returns only once the login screen has started finishing.
        Screen.idleUntil(login::isFinishing);
    }

    /** The store owns a month subscription of this install (a test's own answer), and the server can verify it. */
    public static String storeOwnsMonthSubscription() {
        // The token is unique per call, so purchases from different tests do not share a token on
        // the shared server.
        String token = "purchase-" + System.nanoTime();
        // The owned purchase is the store's JSON for a renewing, valid month product; the order id
        // is derived from the token, e.g. token purchase-123 gives order-purchase-123.
        Iap.setOwnedPurchasesForTest(Collections.singletonList("{\"productId\":\"subscription_for_a_month_huawei\","
                + "\"autoRenewing\":true,\"subIsvalid\":true,\"purchaseToken\":\"" + token + "\","
                + "\"packageName\":\"solnoto.net.huawei\",\"orderId\":\"order-" + token + "\"}"));
        // Tells the server to accept this token, so the purchase the app reports can be verified.
        SERVER.acceptPurchaseToken(token);
        return token;
    }

    /** $2: a subscription the store owns is reported to the server, which then holds it for the account. */
    @Test
    public void storePurchaseReportedToServer() {
        String email = "sub" + System.nanoTime() + "@mail.test";
        signIn(email);
        String token = storeOwnsMonthSubscription();
        // The owned list is set through a static call, so the finally block clears it even when an
        // assertion fails.
        try {
            BillingActivity screen = openFromDrawer();
            // No click is made; opening the screen is enough, and the test only waits for the
            // server to hold a record for the email.
            Screen.idleUntil(() -> SERVER.subscriptionOf(email) != null);
            assertEquals("subscription_for_a_month_huawei", SERVER.subscriptionOf(email).get("productId"));
            // The server keeps the purchase token as the subscription's id.
            assertEquals(token, SERVER.subscriptionOf(email).get("id"));
            String active = screen.getString(R.string.billing_active_sub_title);
            // The active title is awaited separately from the server record, because the screen
            // may update after it.
            Screen.idleUntil(() -> Screen.texts(screen).contains(active));
            assertTrue(Screen.texts(screen).toString(), Screen.texts(screen).contains(active));
        } finally {
            Iap.setOwnedPurchasesForTest(Collections.emptyList());
        }
    }

    /** $3: an active web subscription is stopped ("unsubscribe": no renewal), then extended again. */
    @Test
    public void webSubscriptionCancelledAndResumed() {
        String email = "web" + System.nanoTime() + "@mail.test";
        signIn(email);
        // Expiry is 30 days ahead: 86_400_000 ms is one day, and 30 of them give the window.
        SERVER.setSubscription(email, "subscription_for_a_month_huawei", System.currentTimeMillis() + 86_400_000L * 30, true, 2);
        BillingActivity screen = openFromDrawer();
        String unsubscribe = screen.getString(R.string.unsubscribe_button_text);
        Screen.idleUntil(() -> Screen.texts(screen).contains(unsubscribe));
        screen.findViewById(R.id.unsubscribeButton).performClick();
        // The server reports autoRenewing as a string, so the check compares it with "false".
        Screen.idleUntil(() -> "false".equals(SERVER.subscriptionOf(email).get("autoRenewing")));
        assertEquals("false", SERVER.subscriptionOf(email).get("autoRenewing"));

        // After cancelling, the screen shows the extend text; clicking the purchase button must
        // turn renewal back on.
        String extend = screen.getString(R.string.extend_subscribe_button_text);
        Screen.idleUntil(() -> Screen.texts(screen).contains(extend));
        screen.findViewById(R.id.purchaseButton).performClick();
        Screen.idleUntil(() -> "true".equals(SERVER.subscriptionOf(email).get("autoRenewing")));
        assertEquals("true", SERVER.subscriptionOf(email).get("autoRenewing"));
    }

    /** $3: a web subscription whose expiry has passed is not active: the plans are offered again. */
    @Test
    public void expiredWebSubscriptionIsNotActive() {
        String email = "old" + System.nanoTime() + "@mail.test";
        signIn(email);
        // Expiry is one day (86_400_000 ms) in the past and every other argument matches the
        // active case, so only the date makes the subscription inactive.
        SERVER.setSubscription(email, "subscription_for_a_month_huawei", System.currentTimeMillis() - 86_400_000L, true, 2);
        BillingActivity screen = openFromDrawer();
        Screen.idleUntil(() -> Screen.texts(screen).contains("1.99 EUR"));
        assertTrue(Screen.texts(screen).toString(), Screen.texts(screen).contains("1.99 EUR"));
        assertFalse(Screen.texts(screen).contains(screen.getString(R.string.billing_active_sub_title)));
        assertEquals(PurchaseState.STATE_UNPURCHASED.ordinal(), AppPreferences.getSubscriptionState(screen));
    }

    /** $4: "unsubscribe" on a store subscription opens the unsubscribe screen, which leads to the store's page. */
    @Test
    public void storeUnsubscribeScreen() {
        String email = "uns" + System.nanoTime() + "@mail.test";
        signIn(email);
        storeOwnsMonthSubscription();
        try {
            BillingActivity billing = openFromDrawer();
            String unsubscribe = billing.getString(R.string.unsubscribe_button_text);
            Screen.idleUntil(() -> Screen.texts(billing).contains(unsubscribe));
            billing.findViewById(R.id.unsubscribeButton).performClick();
            // Unlike the web case, the unsubscribe click starts BillingOfferDialogActivity, with
            // open_unsubscribe in extra_open_screen choosing its screen.
            Intent offer = shadowOf(billing).getNextStartedActivity();
            assertEquals(BillingOfferDialogActivity.class.getName(), offer.getComponent().getClassName());
            assertEquals("open_unsubscribe", offer.getStringExtra("extra_open_screen"));

            BillingOfferDialogActivity screen = Screen.open(BillingOfferDialogActivity.class, offer);
            assertTrue(Screen.texts(screen).toString(), Screen.texts(screen).contains(screen.getString(R.string.billing_confirm_unsubscribe_title)));
            // Confirming starts an ACTION_VIEW intent whose data must mention the product id.
            screen.findViewById(R.id.billing_offer_confirm_button).performClick();
            Intent store = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString(), store.getDataString().contains("subscription_for_a_month_huawei"));
        } finally {
            Iap.setOwnedPurchasesForTest(Collections.emptyList());
        }
    }
}
