/*
 * Dialog fragment that tells the user an account's email is unverified and lets them request a new
 * verification link; the hosting activity changes its state. The host must implement Listener:
 * onAttach casts it, the resend tap and the OK button report through it, and onDetach drops it.
 * After a resend request, the host calls showResendSuccess, showResendError or showVerified to
 * replace the progress bar with a success message, a retry button or the verified texts.
 */
package com.app.authorization.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.resources.ToolUtils;

import solnoto.net.huawei.R;

public class AccountNotVerifiedDialog extends DialogFragment {

  /**
   * The fragment is shown under this tag, and the host uses it to find the fragment again after
   * recreation.
   */
  public static final String TAG = AccountNotVerifiedDialog.class.getSimpleName();
  private Listener listener;
  private View.OnClickListener resendClickListener;

  private LinearLayout successLayout;
  private ProgressBar progressBar;
  private TextView resendButton;
  private TextView messageText;
  private TextView titleText;

  /**
   * Stores the email in the arguments Bundle so it survives fragment recreation; onCreateDialog
   * reads it back under the same "email" key.
   */
  public static DialogFragment newInstance(final String email) {
    final AccountNotVerifiedDialog dialog = new AccountNotVerifiedDialog();
    Bundle bundle = new Bundle();
    bundle.putString("email", email);
    dialog.setArguments(bundle);
    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
    View view = layoutInflater.inflate(R.layout.dialog_account_not_verified, null);

    resendButton = view.findViewById(R.id.button_send_verification_link);
    messageText = view.findViewById(R.id.account_not_verified_message);
    progressBar = view.findViewById(R.id.progress_send_verification_link);
    progressBar.setVisibility(View.GONE);
    progressBar.getIndeterminateDrawable().setColorFilter(getResources()
        .getColor(R.color.secondary_accent), PorterDuff.Mode.SRC_IN);
    successLayout = view.findViewById(R.id.sucess_send_verification_link_message);
    successLayout.setVisibility(View.GONE);
    resendButton.setText(R.string.send_verification_link_button);
    titleText = view.findViewById(R.id.account_not_verified_title);

    // A missing arguments Bundle or a blank email dismisses the dialog instead of showing an empty
    // message.
    String email = null;

    if (getArguments() != null) {
      email = getArguments().getString("email");
    }

    if (!ToolUtils.isBlank(email)) {
      // The email is HTML-escaped before it goes into the HTML-formatted string, so characters
      // such as < or & in it show as text, not markup.
      messageText.setText(Html.fromHtml(getString(R.string.account_not_verified_message,
          TextUtils.htmlEncode(email))));
    } else {
      dismissDialog();
    }

    resendClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The handler removes itself after a request, so repeated taps send nothing more until the
        // host reports an error.
        // Without an attached listener, a tap just closes the dialog.
        if (listener != null) {
          listener.onResendRequested();
          resendButton.setVisibility(View.GONE);
          successLayout.setVisibility(View.GONE);
          progressBar.setVisibility(View.VISIBLE);
          resendButton.setOnClickListener(null);
        } else {
          dismissDialog();
        }
      }
    };
    resendButton.setOnClickListener(resendClickListener);

    // The OK button only notifies the host; AlertDialog closes itself after a button click.
    return new AlertDialog.Builder(getActivity())
        .setView(view)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (listener != null) {
              listener.onDialogDismissed();
            }
          }
        })
        .create();
  }

  private void dismissDialog() {
    dismissAllowingStateLoss();
  }

  public void showVerified() {
    progressBar.setVisibility(View.GONE);
    resendButton.setVisibility(View.GONE);
    successLayout.setVisibility(View.GONE);
    messageText.setText(R.string.account_verified_message);
    titleText.setText(R.string.account_verified_title);
  }

  /**
   * Restores the resend handler that the click handler removed, so a retry tap sends a new
   * request.
   */
  public void showResendError() {
    progressBar.setVisibility(View.GONE);
    resendButton.setVisibility(View.VISIBLE);
    resendButton.setText(R.string.send_verification_link_error);
    resendButton.setOnClickListener(resendClickListener);
  }

  public void showResendSuccess() {
    progressBar.setVisibility(View.GONE);
    resendButton.setVisibility(View.GONE);
    successLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Fails at attach time with a ClassCastException naming Listener if the host context does not
   * implement it.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      listener = (Listener) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString()
          + " должен реализовывать "
          + Listener.class.getSimpleName());
    }
  }

  /**
   * Closing the dialog also destroys its view, so together with the OK button this can report
   * onDialogDismissed twice for one dialog.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (listener != null) {
      listener.onDialogDismissed();
    }
  }

  /**
   * After detach, a resend tap just closes the dialog, and dismissal is no longer reported.
   */
  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  public interface Listener {

    void onResendRequested();

    void onDialogDismissed();
  }
}
