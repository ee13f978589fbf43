/*
 * Builds the explicit-filter ad dialog: it has no title, can be canceled, and uses its own layout.
 * When it is shown it records the given time through the callback, and its close button dismisses
 * it.
 */
package app.ads.explicit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import solnoto.net.huawei.R;

public class ExplicitFilterAdDialog extends Dialog {

    private ExplicitFilterAdDialog(@NonNull Context context) {
        super(context);
    }

    static ExplicitFilterAdDialog create(@NonNull Context context, @NonNull ExplicitAdCallback callback, long time) {
        ExplicitFilterAdDialog dialog = new ExplicitFilterAdDialog(context);
        // This must come before setContentView, because Android throws if a window feature is
        // requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.explicit_filter_ad_dialog);
        dialog.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // This stores the time passed to create, not the clock at the moment of showing.
                callback.markShown(time);
            }
        });
        // The button is looked up only after setContentView, so it comes from that layout; if the
        // layout lacks this id, the lookup returns null and this line throws.
        dialog.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
