/*
 * Support request form that collects an email and a problem description, shows validation,
 * progress and result states, and hands the text to an email app. It pairs with a
 * TechSupportClickHandler: onCreate injects it and attaches this activity as its TechSupportView,
 * and onResume makes it the send button's click listener. Sending goes through sendMessageRequest,
 * which opens an activity picker; the picked email intent comes back in onActivityResult and is
 * launched there, after which the presenter's onStart is called. Field backgrounds switch between
 * two drawables from the theme when errors are shown or cleared.
 */
package com.app.technicalsupport.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;

import com.app.App;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.Completable;
import io.reactivex.functions.Action;

import techsupport.TechSupportClickHandler;
import techsupport.TechSupportView;

import solnoto.net.huawei.R;

public class TechSupportActivity extends AppCompatActivity implements TechSupportView {

    /**
     * Matched in onActivityResult to recognise the picker's result.
     */
    private final int requestCode = 101;
    private TechSupportClickHandler presenter;
    private View contentView;
    private View sendButton;
    private TextInputEditText emailEditText;
    private TextInputLayout emailLayout;
    private TextInputEditText messageEditText;
    private TextInputLayout messageLayout;
    private View problemFieldContainer;
    private View progressBar;
    private View resultScreen;
    /**
     * Both stay 0 when the theme lacks the attribute, and the show and hide error methods then
     * leave the background unchanged.
     */
    private int defaultBackgroundRes = 0;
    private int errorBackgroundRes = 0;

    private void clearMessage() {
        // Clears the field's Editable in place rather than setting new text.
        messageEditText.getText().clear();
    }

    public static Intent createIntent(Activity activityFrom) {
        return new Intent(activityFrom, TechSupportActivity.class);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses contentView's window token, so it only works after onCreate has bound contentView.
        imm.hideSoftInputFromWindow(contentView.getApplicationWindowToken(), 0);
    }

    private void sendEmail(String message, String problemText) {
        // Body is the problem text, a separator line, then message; "App crashes" and "details"
        // give "App crashes\n ----- \ndetails".
        Intent intent = ShareCompat.IntentBuilder.from(this)
                .setType("message/rfc822")
                .addEmailTo("support-team@helpdesk.example")
                .setSubject("Tunebox \u2013 музыка и песни в mp3")
                .setText(problemText + "\n ----- \n" + message)
                .getIntent();

        Intent intentChooser = new Intent();
        // ACTION_PICK_ACTIVITY returns the chosen target's intent as the result instead of
        // launching it, which is why onActivityResult starts it.
        intentChooser.setAction(Intent.ACTION_PICK_ACTIVITY);
        intentChooser.putExtra(Intent.EXTRA_TITLE, getString(R.string.support_chooser_title));
        intentChooser.putExtra(Intent.EXTRA_INTENT, intent);
        startActivityForResult(intentChooser, requestCode);
    }

    @Override
    public Completable sendMessageRequest(final String message) {
        // Nothing runs until the Completable is subscribed, and the problem text is read from the
        // field at that moment, not when this method is called.
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                sendEmail(message, messageEditText.getText().toString());
            }
        });
    }


    @Override
    public void showSuccess() {
        // progressBar and problemFieldContainer are only looked up in showProgress, so this method
        // needs showProgress to have run first or it throws a NullPointerException.
        progressBar.setVisibility(View.GONE);
        problemFieldContainer.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
        emailEditText.setVisibility(View.VISIBLE);
        messageEditText.setVisibility(View.VISIBLE);
    }


    @Override
    public void showSentDialog() {
        hideKeyboard();
        clearMessage();
        // The result screen is looked up and shown here; nothing in this class hides it again.
        resultScreen = findViewById(R.id.resultScreen);
        resultScreen.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }


    public void closeScreen() {
        hideKeyboard();
        // Hides the keyboard before leaving, since the soft keyboard may still be open over the
        // form.
        super.onBackPressed();
    }


    public void setPresenter(TechSupportClickHandler techSupportClickHandler) {
        presenter = techSupportClickHandler;
    }

    @Override
    public void setUserEmail(String email) {
        emailEditText.setText(email);
        // With the email prefilled, focus moves on to the problem field.
        messageEditText.requestFocus();
    }

    @Override
    public void showEmailError() {
        if (errorBackgroundRes != 0) {
            emailEditText.setBackgroundResource(errorBackgroundRes);
        }
        // The error is shown by replacing the layout's hint text, which hideEmailError later
        // restores.
        emailLayout.setHint(getResources().getString(R.string.support_enter_correct_email));
    }


    @Override
    public String getSendFrom() {
        Intent extras = getIntent();

        if (extras != null) {
            // The extra defaults to false, so a plain launch reports "support_screen".
            boolean openFromRate = extras.getBooleanExtra("openFromRate", false);
            if (openFromRate) {
                return "rate_dialog";
            }
        }
        return "support_screen";
    }


    @Override
    public void showProgress() {
        hideKeyboard();
        // First lookup of the progress bar and field container; later state methods depend on it.
        progressBar = findViewById(R.id.send_problem_progressbar);
        problemFieldContainer = findViewById(R.id.problemFieldContainer);
        problemFieldContainer.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        emailEditText.setVisibility(View.GONE);
        messageEditText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }


    @Override
    public String getEmail() {
        return emailEditText.getText().toString();
    }

    @Override
    public String getProblemText() {
        return messageEditText.getText().toString();
    }


    @Override
    public void showProblemError() {
        if (errorBackgroundRes != 0) {
            messageEditText.setBackgroundResource(errorBackgroundRes);
        }
        messageLayout.setHint(getResources().getString(R.string.support_problem_to_small));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // presenter.onStart runs whatever the result is, including when the chooser is dismissed.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            // data is the email intent picked in the chooser; launching it opens the email app,
            // and the field is cleared so the form is empty on return.
            startActivity(data);
            clearMessage();
        }
        presenter.onStart();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_form);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        contentView = findViewById(R.id.support_activity_content);
        sendButton = findViewById(R.id.sendButton);
        emailEditText = findViewById(R.id.et_email);
        emailLayout = findViewById(R.id.et_email_container);
        messageEditText = findViewById(R.id.et_message);
        messageLayout = findViewById(R.id.et_message_container);
        // getResourceId yields 0 when the attribute is unset, and each TypedArray must be recycled
        // after use.
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{R.attr.editTextBackgroundStyle});
        defaultBackgroundRes = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        typedArray = getTheme().obtainStyledAttributes(new int[]{R.attr.editTextBackgroundErrorStyle});
        errorBackgroundRes = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        ((App) getApplication()).getAppComponent().techSupportComponent().inject(this);
        presenter.attachView(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the Up button is handled here; other items go to the default handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        closeScreen();
        return true;
    }

    @Override
    protected void onResume() {
        // The presenter serves as the click listener and is set again on each resume.
        sendButton.setOnClickListener(presenter);
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with presenter.onStart in onActivityResult; the presenter is stopped every time
        // the screen leaves view.
        presenter.onStop();
    }


    @Override
    public void hideProblemError() {
        // Restores the theme's normal background only when the theme defines one, then resets the
        // hint.
        if (defaultBackgroundRes != 0) {
            messageEditText.setBackgroundResource(defaultBackgroundRes);
        }
        messageLayout.setHint(getResources().getString(R.string.support_problem_field));
    }


    @Override
    public void hideEmailError() {
        if (defaultBackgroundRes != 0) {
            emailEditText.setBackgroundResource(defaultBackgroundRes);
        }
        emailLayout.setHint(getResources().getString(R.string.support_email_field));
    }
}
