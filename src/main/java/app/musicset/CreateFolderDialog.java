/*
 * Shows an AlertDialog that asks for a folder name and hands a valid name to a FolderNameListener.
 * onCreateDialog inflates the form, wires both buttons to one click listener and raises the
 * keyboard. Create either shows an empty-name error on the input layout or reports the name and
 * dismisses, and typing again clears that error. onDismiss hides the keyboard, so it relies on
 * nameInput having been set in onCreateDialog.
 */
package app.musicset;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.ToolUtils;

import solnoto.net.huawei.R;

public class CreateFolderDialog extends DialogFragment {

    public static String TAG = "CREATE_FOLDER_DIALOG";

    /**
     * Kept only in this field, not in the arguments or saved state, so it must be set again on a
     * recreated dialog.
     */
    private FolderNameListener listener;

    private TextInputEditText nameInput;
    private TextInputLayout nameLayout;
    private Button createButton;
    private Button cancelButton;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // Inflated with no parent because the AlertDialog, not a container, attaches the view
        // through setView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_create_folder, null);
        builder.setView(view);

        nameLayout = view.findViewById(R.id.folder_name_layout);
        nameInput = view.findViewById(R.id.et_folder_name);
        createButton = view.findViewById(R.id.bt_create);
        cancelButton = view.findViewById(R.id.bt_cancel);

        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.bt_create:
                        String name = nameInput.getText().toString();
                        // The emptiness test runs on ToolUtils.flattenWhitespace's result, while
                        // the listener gets the raw text as typed.
                        if (TextUtils.isEmpty(ToolUtils.flattenWhitespace(name))) {
                            // The field is cleared so the user starts over from an empty input
                            // under the error.
                            nameInput.setText("");
                            nameLayout.setErrorEnabled(true);
                            nameLayout.setError(getString(R.string.create_folder_error_empty_name));
                        } else {

                            // With no listener the name is dropped, but dismiss() still runs.
                            if (listener != null) {
                                listener.onNameEntered(name);
                            }
                            dismiss();
                        }
                        break;
                    case R.id.bt_cancel:
                        dismiss();
                        break;
                }
            }
        };

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = nameInput.getText().toString();
                // Any non-empty text, whitespace included, disables the error, and only while isErrorEnabled()
                // holds.
                if (nameLayout.isErrorEnabled() && !TextUtils.isEmpty(name)) {
                    nameLayout.setErrorEnabled(false);
                }
            }
        });

        createButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        // The keyboard is requested here, and the window's soft input mode is also set to visible
        // so it shows when the dialog window gets focus.
        ToolUtils.showKeyboard(nameInput);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        return dialog;
    }

    public void setListener(FolderNameListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // nameInput is only assigned in onCreateDialog, so this assumes the dialog was created
        // before it is dismissed.
        ToolUtils.hideKeyboard(nameInput);
    }


    public interface FolderNameListener {

        void onNameEntered(String name);
    }
}
