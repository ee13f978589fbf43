/*
 * Dialog screen for subscription offers, run by a presenter supplied by the injector, attached in
 * onCreate and detached in onDestroy. The presenter calls back through the OfferView methods to
 * switch between an unsubscribe confirmation layout, a backup offer layout and a product list, to
 * open a market link, to start the backup settings screen or to finish. Static click helpers
 * forward clicks to private methods that call the presenter, and the SKU read from the launching
 * intent is kept in a static field for purchaseSku.
 */
package com.app.billing.ui.offerdialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsLogger;
import app.resources.Logger;
import app.resources2.OfferInfo;
import app.ui.subscription.OfferCloseClickListener;
import app.ui.subscription.OfferPresenter;
import app.ui.subscription.OfferPurchaseClickListener;
import app.ui.subscription.OfferRestoreClickListener;
import app.ui.subscription.OfferView;
import app.ui.subscription.SubscriptionListAdapter;
import app.ui.subscription.SubscriptionListItem;

import com.app.App;
import com.app.backup.presentation.view.BackupSettingActivity;
import com.app.custom.SmileView;

import solnoto.net.huawei.R;

public class BillingOfferDialogActivity extends AppCompatActivity implements OfferView {

    private RecyclerView listView;
    private SubscriptionListAdapter adapter;
    private OfferPresenter presenter;
    private AnalyticsLogger logger;
    private TextView title;
    private TextView subtitle;
    private Button confirmButton;
    private Button cancelButton;
    private ImageView imageView;
    private View textContainer;
    private SmileView smileView;

    /**
     * Static helpers take the activity explicitly and forward to its private handlers.
     */
    public static void onUnsubscribeClick(BillingOfferDialogActivity activity, View v) {
        activity.unsubscribe(v);
    }

    public static void onPurchaseClick(BillingOfferDialogActivity activity, View v) {
        activity.purchaseSku(v);
    }

    public static void onBackupClick(BillingOfferDialogActivity activity, View v) {
        activity.requestBackup(v);
    }


    /**
     * Static, so the value outlives this instance and is shared by all instances; each onCreate
     * with a non-null intent overwrites it, with null when the extra is missing.
     */
    private static String currentSku;

    private void setupList() {
        listView = (RecyclerView) findViewById(R.id.billing_offer_screen_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        // Clears the will-not-draw flag so the RecyclerView's own onDraw is invoked.
        listView.setWillNotDraw(false);
        this.adapter = new SubscriptionListAdapter();
        listView.setAdapter(adapter);
    }

    private void injectComponent() {
        ((App) getApplication())
                .getComponent()
                .getBillingOfferDialogInjector()
                .inject(this);
    }

    /**
     * These handlers only call the presenter; it answers through the OfferView methods below, such
     * as showProducts or showError.
     */
    private void requestBackup(View v) {
        presenter.showProducts();
    }

    private void purchaseSku(View v) {
        presenter.openUrl(currentSku);
    }

    private void unsubscribe(View v) {
        presenter.showError();
    }

    private void setSmilePositive(boolean positive) {
        // Null checks cover layouts where findViewById found no such view.
        if (smileView != null) {
            smileView.setIsPositiveSmile(positive);
        }
    }

    private void showImage(int id) {
        if (imageView != null) {
            imageView.setImageResource(id);
        }
    }

    @Override
    public void showUnsubscribeLink(OfferInfo offerInfo) {
        Logger.debug("BillingOfferDebug","showConfirmUnsubscribeScreen");
        listView.setVisibility(View.VISIBLE);
        setSmilePositive(false);
        confirmButton.setText(getResources().getString(R.string.unsubscribe_button_text));
        confirmButton.setOnClickListener(new OfferRestoreClickListener(this));
        title.setText(R.string.billing_confirm_unsubscribe_title);
        title.setVisibility(View.VISIBLE);
        subtitle.setText(R.string.billing_confirm_unsubscribe_subtitle);
        subtitle.setVisibility(View.VISIBLE);
        showImage(offerInfo.getImageRes());
        cancelButton.setText(R.string.cancel_button_text);
        cancelButton.setBackgroundResource(R.drawable.unsubscribe_reject_button_background);
        confirmButton.setBackgroundResource(R.drawable.unsubscribe_consent_button_background);
        textContainer.setVisibility(View.GONE);
    }

    @Override
    public void showBackupOfferLink(OfferInfo offerInfo) {
        Logger.debug("BillingOfferDebug","showOfferBackupScreen");
        listView.setVisibility(View.GONE);
        setSmilePositive(true);
        title.setText(R.string.billing_success_title);
        title.setVisibility(View.VISIBLE);
        subtitle.setVisibility(View.GONE);
        textContainer.setVisibility(View.VISIBLE);
        showImage(offerInfo.getImageRes());
        confirmButton.setText(getResources().getString(R.string.billing_backup_offer_confirm_button));
        confirmButton.setOnClickListener(new OfferCloseClickListener(this));
        cancelButton.setText(R.string.billing_backup_offer_reject_button);
    }

    public void setLogger(AnalyticsLogger logger) {
        this.logger = logger;
    }

    public void setPresenter(OfferPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void openUri(Uri uri) {
        Logger.debug("BillingOfferDebug","openScreenForUnsubscribe");
        logger.log("open_market_for_unsubscribe");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void showProducts(SubscriptionListItem[] products) {
        // Makes the list visible in case a previous layout hid it, then replaces its items.
        listView.setVisibility(View.VISIBLE);
        adapter.setItems(products);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug("BillingOfferDebug","onCreate");
        super.onCreate(savedInstanceState);
        // Views are looked up before injection and before attachView so the presenter's first
        // callbacks find them set.
        setContentView(R.layout.billing_offer_activity);
        title = (TextView) findViewById(R.id.billing_offer_title);
        subtitle = (TextView) findViewById(R.id.billing_offer_subtitle);
        confirmButton = (Button) findViewById(R.id.billing_offer_confirm_button);
        cancelButton = (Button) findViewById(R.id.billing_offer_cancel_button);
        imageView = (ImageView) findViewById(R.id.billing_image);
        textContainer = findViewById(R.id.billing_offer_text_container);
        smileView = (SmileView) findViewById(R.id.imageSmileView);
        setupList();
        // Injection must run before attachView below, which dereferences the presenter.
        injectComponent();
        if (getIntent() != null) {
            currentSku = getIntent().getStringExtra("current_sku");
        }
        // The cancel button's listener is set once here; the show methods change its text but not
        // its listener.
        cancelButton.setOnClickListener(new OfferPurchaseClickListener(this));
        presenter.attachView(this, getIntent());
    }

    @Override
    protected void onDestroy() {
        Logger.debug("BillingOfferDebug","onDestroy");
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void showError() {
        Logger.debug("BillingOfferDebug","makeBackup");
        // Starts the backup settings screen with the boolean extra turnSyncPermissionOn set to
        // true; this activity stays open.
        Intent backupIntent = new Intent(this, BackupSettingActivity.class);
        backupIntent.putExtra("turnSyncPermissionOn", true);
        startActivity(backupIntent);
    }

    @Override
    public void showProducts() {
        Logger.debug("BillingOfferDebug","closeScreen");
        // The no-argument overload closes this dialog, unlike the array overload, which fills the
        // list.
        finish();
    }
}
