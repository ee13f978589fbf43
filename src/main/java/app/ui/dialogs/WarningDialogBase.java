/*
 * Template for non-cancelable warning dialogs. A subclass supplies the icon, title, message,
 * button labels and an analytics key. The constructor inflates one shared layout, fills it, and
 * passes the dialog to PresenterComponent's inject with a PresenterContext built from that key.
 * setPresenter must have run before onStart, because onStart attaches the presenter and onStop
 * detaches it. The checkbox change-listener methods let a presenter follow the
 * dont_show_again_checkbox.
 */
package app.ui.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.custom.WarningMessageCompoundViewGroup;

import app.ui.checkbox.PresenterComponent;

import app.ui.checkbox.PresenterContext;

import app.ui.checkbox.CheckableDialog;
import app.ui.checkbox.DialogPresenter;

import solnoto.net.huawei.R;

/**
 * Warning dialog base
 */
public abstract class WarningDialogBase extends androidx.appcompat.app.AlertDialog implements CheckableDialog {

    /**
     * Protected so that subclasses can build their labels from it; it is assigned before the
     * constructor calls those label methods.
     */
    protected final Resources resources;
    /**
     * Null until setPresenter is called; onStart and onStop use it without a null check.
     */
    private DialogPresenter presenter;

    private CheckBox checkBox;

    private View view;

    /**
     * Null when confirmText returns null, because setupButton returns null for a missing label.
     */
    protected TextView confirmView;

    public WarningDialogBase(Context context) {
        super(context);
        // Inflated without a parent, so the view is kept here and only attached by setContentView
        // in onCreate.
        view = LayoutInflater.from(context)
                .inflate(R.layout.warning_dialog, null);
        // Must come before the setupButton calls, since the subclasses' confirmText and cancelText
        // read resources.
        resources = context.getResources();
        checkBox = (CheckBox) view.findViewById(R.id.dont_show_again_checkbox);
        TextView title = (TextView) view.findViewById(R.id.warning_title);
        WarningMessageCompoundViewGroup warningMessageView = (WarningMessageCompoundViewGroup) view.findViewById(R.id.warning_message_view);
        // The abstract methods run from this constructor, before subclass fields are initialised,
        // so overrides may rely only on base-class state such as resources.
        confirmView = setupButton(confirmText(), R.id.confirm_button);
        setupButton(cancelText(), R.id.cancel_button);
        title.setText(titleResId());
        warningMessageView.setIcon(iconResId()).showMessage(messageResId());
        // The back key and taps outside the dialog do not close it.
        setCancelable(false);

        //инцализация презентера и его зависимостей
        PresenterComponent.builder()
                .presenterContext(new PresenterContext(context, analyticsKey()))
                .build().inject(this);
    }

    /**
     * A null label skips the button entirely. Otherwise the button gets the text, a click handler
     * that dismisses the dialog, and visibility.
     */
    private TextView setupButton(String cancelText, int resId) {
        if (cancelText != null) {
            TextView cancelButton = (TextView) view.findViewById(resId);
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            cancelButton.setVisibility(View.VISIBLE);
            return cancelButton;
        }
        return null;
    }

    @Override
    public void removeCheckedChangeListener() {
        checkBox.setOnCheckedChangeListener(null);
    }

    @Override
    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }

    protected abstract int iconResId();

    protected abstract int messageResId();

    protected abstract String cancelText();

    protected abstract String confirmText();

    protected abstract String analyticsKey();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // presenter must be set by now, or this throws NullPointerException.
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detachView();
    }

    protected abstract int titleResId();

    public void setPresenter(DialogPresenter presenter) {
        this.presenter = presenter;
    }
}
