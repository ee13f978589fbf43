/*
 * Email-and-password sign-in screen that serves as the view for an AuthorizationPresenterView and
 * hosts AccountNotVerifiedDialog. Taps on login, phone login, forgot password and sign-up either
 * hand input to the presenter or open other screens. The presenter answers through the show
 * callbacks, which mark fields as errors, swap the login button for a progress bar, show error or
 * session-limit dialogs, or update the open verification dialog. The presenter is attached in
 * onStart and detached in onStop, and accountDialog is the shared state that ties the dialog
 * callbacks to the presenter.
 */
package com.app.authorization.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.App;
import com.app.authorization.phone.PhoneAuthActivity;
import com.app.registration.email.ui.RegistrationByEmailActivity;

import app.analytics.AnalyticsLogger;

import app.api.model.DeviceSession;

import app.authorization.AuthorizationFirstClickListener;
import app.authorization.AuthorizationPresenterView;
import app.authorization.AuthorizationScreen;
import app.authorization.AuthorizationSecondClickListener;
import app.authorization.SessionLimitAdapter;

import app.dialogs.ErrorDialogFactory;

import app.resources.Logger;

import java.util.List;

import solnoto.net.huawei.R;

public class AuthorizationActivity extends AppCompatActivity implements AuthorizationScreen,
    AccountNotVerifiedDialog.Listener {

  private AppCompatEditText emailField;
  private AppCompatEditText passwordField;
  private Button loginButton;
  private Button phoneLoginButton;
  private Button forgotPasswordButton;
  private Button signUpButton;
  private TextView errorText;
  private ProgressBar progressBar;

  /**
   * Set by showMessage, recovered by tag in onCreate after recreation and cleared in
   * onDialogDismissed; callbacks check isAccountDialogShowing before using it.
   */
  private AccountNotVerifiedDialog accountDialog;

  /**
   * Drawable ids resolved from theme attributes in onCreate; they stay 0 if the theme does not
   * define the attribute.
   */
  private int normalBackgroundRes = 0;
  private int errorBackgroundRes = 0;

  private AuthorizationPresenterView presenter;
  private AnalyticsLogger analytics;

  /**
   * Static entry points that take the activity explicitly, so outside click listeners can reach
   * the private handlers.
   */
  public static void onPhoneLoginButtonClick(AuthorizationActivity activity, View view) {
    activity.startPhoneLogin(view);
  }

  public static void onLoginButtonClick(AuthorizationActivity activity, View view) {
    activity.submitCredentials(view);
  }

  /**
   * Does nothing when no view has focus; otherwise it hides the soft keyboard using the focused
   * view's window token.
   */
  private void hideKeyboard() {
    View view = getCurrentFocus();
    if (view != null) {
      InputMethodManager imm = (InputMethodManager)getSystemService(
          Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }
  }

  private void setEmailErrorBackground() {
    emailField.setBackgroundResource(errorBackgroundRes);
  }

  private void setPasswordErrorBackground() {
    passwordField.setBackgroundResource(errorBackgroundRes);
  }

  private void injectDependencies() {
    ((App) getApplication()).getComponent().getAuthorizationInjector().inject(this);
  }

  /**
   * The dialog counts as showing only while getDialog() is non-null and showing and the fragment is not
   * being removed. accountDialog is nulled in onDialogDismissed.
   */
  private boolean isAccountDialogShowing() {
    return accountDialog != null && accountDialog.getDialog() != null
        && accountDialog.getDialog().isShowing() && !accountDialog.isRemoving();
  }

  private void startPhoneLogin(View view) {
    hideKeyboard();
    presenter.showResendScreen();
  }

  /**
   * Passes the field text to the presenter as typed, without trimming; emptiness is not checked
   * here.
   */
  private void submitCredentials(View view) {
    hideKeyboard();
    final String email = emailField.getText().toString();
    final String password = passwordField.getText().toString();
    presenter.login(email, password);
  }

  /**
   * Does nothing unless the verification dialog is showing; in that case the dialog switches to
   * the verified title and message.
   */
  @Override
  public void showServerError() {
    if (isAccountDialogShowing()) {
      accountDialog.showVerified();
    }
  }

  @Override
  public void showEmptyLogin() {
    setEmailErrorBackground();
  }

  @Override
  public void showEmptyPassword() {
    setPasswordErrorBackground();
  }


  /**
   * Resets both fields to the normal background and hides the error text, which undoes
   * showWrongPassword, showEmptyLogin and showEmptyPassword.
   */
  @Override
  public void showLoading() {
    emailField.setBackgroundResource(normalBackgroundRes);
    passwordField.setBackgroundResource(normalBackgroundRes);
    errorText.setVisibility(View.GONE);
  }

  /**
   * Reads one attribute into a one-element TypedArray, takes index 0 with a default of 0, and
   * recycles the array before returning; for example, R.attr.editTextBackgroundStyle yields the
   * drawable id the theme maps it to.
   */
  public int resolveThemeAttr(@AttrRes int attrRes) {
    final TypedArray a = getTheme().obtainStyledAttributes(new int[]{attrRes});
    final int attributeResourceId = a.getResourceId(0, 0);
    a.recycle();
    return attributeResourceId;
  }

  @Override
  public void showProgress() {
    loginButton.setVisibility(View.INVISIBLE);
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void showBlocked() {
    new AlertDialog.Builder(this)
        .setTitle(R.string.person_blocked_dialog_title)
        .setMessage(R.string.person_blocked_dialog_message)
        .setPositiveButton(R.string.ok, null)
        .show();
    // Once the dialog is shown, field errors and the error text are cleared.
    showLoading();
  }

  @Override
  public void showNotFound() {
    ErrorDialogFactory.noInternetDialog().showSafely(getSupportFragmentManager());
  }

  /**
   * CLEAR_TOP with SINGLE_TOP reuses an existing PhoneAuthActivity in the task and removes the
   * activities above it; then this screen finishes.
   */
  @Override
  public void showSessionsLoaded() {
    final Intent intent = new Intent(this, PhoneAuthActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
    finish();
  }

  @Override
  public void showWrongPassword() {
    setEmailErrorBackground();
    setPasswordErrorBackground();
    errorText.setVisibility(View.VISIBLE);
  }

  /**
   * Does nothing unless the verification dialog is showing; in that case the dialog shows the
   * link-sent message.
   */
  @Override
  public void showVerifyError() {
    if (isAccountDialogShowing()) {
      accountDialog.showResendSuccess();
    }
  }

  @Override
  public void showUnavailable() {
    ErrorDialogFactory.serverUnavailableDialog().showSafely(getSupportFragmentManager());
  }

  public void setAnalytics(AnalyticsLogger analytics) {
    this.analytics = analytics;
  }

  /**
   * Forwards the dialog's resend tap to the presenter; showVerifyError, showLoginFailed and
   * showServerError are the callbacks that update the dialog afterwards.
   */
  @Override
  public void onResendRequested() {
    presenter.resendVerifiedMail();
  }

  public void setPresenter(AuthorizationPresenterView presenter) {
    this.presenter = presenter;
  }

  /**
   * Clearing the reference makes isAccountDialogShowing false, so later presenter callbacks leave
   * the dialog alone; dispose runs on every report, and a single dialog can report twice.
   */
  @Override
  public void onDialogDismissed() {
    accountDialog = null;
    presenter.dispose();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_authorization);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    // Resolved before any field background is set, because showLoading and the error setters use
    // these ids.
    errorBackgroundRes = resolveThemeAttr(R.attr.editTextBackgroundErrorStyle);
    normalBackgroundRes = resolveThemeAttr(R.attr.editTextBackgroundStyle);

    loginButton = findViewById(R.id.button_login);
    phoneLoginButton = findViewById(R.id.button_phone_login);
    forgotPasswordButton = findViewById(R.id.button_forgot_password);
    signUpButton = findViewById(R.id.button_sign_up);
    emailField = findViewById(R.id.edit_login);
    passwordField = findViewById(R.id.edit_password);
    errorText = findViewById(R.id.text_error_message);
    progressBar = findViewById(R.id.progress);

    // Injection runs before the click listeners are set and before onStart attaches the presenter.
    injectDependencies();

    // After recreation, the fragment manager restores the dialog but this field starts null, so
    // the dialog is looked up by its tag.
    if (savedInstanceState != null) {
      accountDialog = (AccountNotVerifiedDialog) getSupportFragmentManager()
          .findFragmentByTag(AccountNotVerifiedDialog.TAG);
    }

    phoneLoginButton.setOnClickListener(new AuthorizationFirstClickListener(this));
    loginButton.setOnClickListener(new AuthorizationSecondClickListener(this));

    forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        analytics.log("login_forgot_password_click");
        // resolveActivity first checks that some app can open the page, so startActivity does not
        // throw ActivityNotFoundException; if none can, the exception is only logged and a message
        // dialog is shown.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://music.example/resetPassword/index.php"));
        if (intent.resolveActivity(getPackageManager()) != null) {
          startActivity(intent);
        } else {
          Logger.d(AuthorizationActivity.this, "reset password click", new ActivityNotFoundException());
          new AlertDialog.Builder(AuthorizationActivity.this)
              .setTitle(getString(R.string.cant_open_solnoto_link_title, getString(R.string.app_name)))
              .setMessage(R.string.cant_open_solnoto_link_message)
              .setPositiveButton(R.string.ok, null)
              .show();
        }
      }
    });

    signUpButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens email registration with the same CLEAR_TOP and SINGLE_TOP flags and closes this
        // screen, so back does not return here.
        Intent intent = new Intent(AuthorizationActivity.this, RegistrationByEmailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        AuthorizationActivity.this.finish();
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        hideKeyboard();
        super.onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onStart() {
    // The presenter is attached for the visible lifetime, from onStart to onStop, unlike
    // PersonInfoActivity's onResume and onPause pairing.
    super.onStart();
    presenter.attachView(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    presenter.detachView();
  }

  @Override
  public void hideProgress() {
    // Shows the generic unknown-error dialog; the progress bar and login button are left as they
    // are.
    ErrorDialogFactory.unknownErrorDialog().showSafely(getSupportFragmentManager());
  }

  @Override
  public void showDone() {
    // Calling overridePendingTransition right after finish sets the animations used to close this
    // activity.
    finish();
    overridePendingTransition(R.anim.from_success_enter_animation, R.anim.success_exit_animation);
  }

  /**
   * Acts only while the verification dialog is showing, and puts its resend button back with the
   * error text.
   */
  @Override
  public void showLoginFailed() {
    if (isAccountDialogShowing()) {
      accountDialog.showResendError();
    }
  }

  @Override
  public void showMessage(String message) {
    // The message is passed as the dialog's email argument; each call creates a new dialog and
    // shows it under TAG so onCreate can recover it.
    accountDialog = (AccountNotVerifiedDialog) AccountNotVerifiedDialog.newInstance(message);
    accountDialog.show(getSupportFragmentManager(), AccountNotVerifiedDialog.TAG);
  }

  @Override
  public void showLoggedOut() {
    progressBar.setVisibility(View.GONE);
    loginButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void showSessionList(List<DeviceSession> sessions) {
    View layout = LayoutInflater.from(this).inflate(R.layout.dialog_session_limit, null);
    RecyclerView recyclerView = layout.findViewById(R.id.recyclerView_sessions);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    SessionLimitAdapter adapter = new SessionLimitAdapter(sessions);
    recyclerView.setAdapter(adapter);
    AlertDialog dialog = new AlertDialog.Builder(this)
        .setView(layout)
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialogInterface) {
            // Cancelling with back or an outside tap aborts the login.
            presenter.cancelLogin();
          }
        }).show();
    layout.findViewById(R.id.button_continue).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Sends the adapter's selected sessions and then dismisses; dismiss does not fire the
        // cancel listener, so cancelLogin is not also called.
        presenter.showSessions(adapter.getSelectedItems());
        dialog.dismiss();
      }
    });
  }
}
