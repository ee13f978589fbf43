/*
 * Dialog fragment that shows an error layout with a title, a description, an image and an optional
 * action button, configured only through its argument Bundle. The static factories write resource
 * ids under fixed keys, and onCreateDialog reads them back when the dialog is built, so the keys
 * in both places must stay identical. When a button label is present, the button opens
 * TechSupportActivity through DialogButtonClickListener, which calls back into
 * startIntentFromClick. showSafely skips showing once the FragmentManager has saved its state.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.app.technicalsupport.presentation.TechSupportActivity;

import solnoto.net.huawei.R;

public class ErrorDialogFragment extends DialogFragment {

  /**
   * Fragment tag passed to show in showSafely.
   */
  public static String TAG;

  /**
   * Static bridge that lets DialogButtonClickListener reach the private startIntent.
   */
  public static void startIntentFromClick(ErrorDialogFragment dialog, Intent intent, View v) {
    dialog.startIntent(intent, v);
  }

  static {
    TAG = "ERROR_DIALOG";
  }

  public static ErrorDialogFragment newErrorDialog(int messageId, int descriptionId, int imageId) {
    Bundle arguments = new Bundle();
    arguments.putInt("titleId", messageId);
    arguments.putInt("descriptionId", descriptionId);
    arguments.putInt("image", imageId);
    ErrorDialogFragment dialog = new ErrorDialogFragment();
    dialog.setArguments(arguments);
    return dialog;
  }

  public static ErrorDialogFragment newErrorDialogWithButton(int messageId, int descriptionId, int imageId, int textId) {
    Bundle arguments = new Bundle();
    arguments.putInt("titleId", messageId);
    arguments.putInt("descriptionId", descriptionId);
    arguments.putInt("image", imageId);
    arguments.putInt("button_text", textId);
    ErrorDialogFragment dialog = new ErrorDialogFragment();
    dialog.setArguments(arguments);
    return dialog;
  }

  private void startIntent(Intent intent, View v) {
    startActivity(intent);
  }

  /**
   * Hook for subclasses, called with the inflated layout before the standard views are filled; the
   * base version does nothing.
   */
  protected void onBindContent(View contentView) {
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View contentView = requireActivity().getLayoutInflater().inflate(R.layout.dialog_error, null);
    onBindContent(contentView);
    TextView titleView = contentView.findViewById(R.id.text_title);
    TextView descriptionView = contentView.findViewById(R.id.text_description);
    ImageView errorImageView = contentView.findViewById(R.id.image_error);
    FrameLayout actionContainer = contentView.findViewById(R.id.action_button_container);
    Button actionButton = contentView.findViewById(R.id.action_button);
    Bundle args = getArguments();
    if (args != null) {
      titleView.setText(args.getInt("titleId"));
      // A CharSequence stored under "description" takes precedence over both other branches; in
      // that case no button is set up and descriptionId is not read.
      if (args.containsKey("description")) {
        descriptionView.setText(args.getCharSequence("description"));
      } else if (args.containsKey("button_text")) {
        actionButton.setText(args.getInt("button_text"));
        actionContainer.setVisibility(View.VISIBLE);
        descriptionView.setText(args.getInt("descriptionId"));
        Intent intent = new Intent(requireContext(), TechSupportActivity.class);
        actionButton.setOnClickListener(
                new DialogButtonClickListener(this, intent));
      } else {
        descriptionView.setText(args.getInt("descriptionId"));
      }
      errorImageView.setImageResource(args.getInt("image"));
    } else {
      this.dismiss();
    }
    AlertDialog errorDialog = new AlertDialog.Builder(getActivity()).setView(contentView).show();
    // The close button dismisses the fragment itself rather than only the AlertDialog, so the
    // fragment is removed from its manager as well.
    contentView.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ErrorDialogFragment.this.dismiss();
      }
    });
    return errorDialog;
  }

  public void showSafely(FragmentManager fragmentManager) {
    // Calling show after the state is saved would make the fragment transaction commit throw, so
    // in that case the dialog is silently not shown.
    if (!fragmentManager.isStateSaved()) {
      show(fragmentManager, TAG);
    }
  }
}
