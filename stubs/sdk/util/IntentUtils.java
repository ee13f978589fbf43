/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; imported as util.IntentUtils): the intents of a voice response's actions (open a link, dial,
 * write a text message) and starting them from a context outside an activity.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentUtils {
    private IntentUtils() {
    }

    public static Intent linkIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public static Intent phoneIntent(String phone) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    }

    /** text[0] is the number, text[1] (when given) the message. */
    public static Intent smsIntent(String[] text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + text[0]));
        if (text.length > 1) {
            intent.putExtra("sms_body", text[1]);
        }
        return intent;
    }

    public static void openLink(Context context, String url) {
        start(context, linkIntent(url));
    }

    public static void dial(Context context, String phone) {
        start(context, phoneIntent(phone));
    }

    public static void sendSms(Context context, String[] text) {
        start(context, smsIntent(text));
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
