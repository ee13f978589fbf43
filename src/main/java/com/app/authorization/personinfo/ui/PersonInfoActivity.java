/*
 * Shows the signed-in user's email, phone and name, and lets the user bind a phone or log out,
 * acting as the view that a PersonInfoPresenter drives. onCreate looks up the views and runs
 * dependency injection. The presenter is attached in onResume and detached in onPause, so it
 * reaches this screen only while it is in the foreground. The presenter fills the fields through
 * showPersonInfo, opens the logout confirmation or closes the screen, while the logout menu item
 * and the confirmation's positive button report back to it.
 */
package com.app.authorization.personinfo.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.App;
import com.app.authorization.ui.PhoneNumberBindingActivity;

import app.content.PersonInfo;

import app.resources.ToolUtils;

import app.personinfo.BindPhoneClickListener;
import app.personinfo.PersonInfoPresenter;
import app.personinfo.PersonInfoView;

import solnoto.net.huawei.R;

/**
 * Окно информации о пользователе.
 */
public class PersonInfoActivity extends AppCompatActivity implements PersonInfoView {

  private TextView emailText;
  private TextView emailTitleText;
  private Button bindPhoneButton;
  private TextView phoneText;
  private TextView phoneTitleText;
  private TextView nameText;
  private TextView nameTitleText;

  /**
   * The field is private and assigned only in setPresenter; onResume, onPause and the menu
   * dereference it, so it has to be set before the first onResume.
   */
  private PersonInfoPresenter presenter;

  private void injectDependencies() {
    ((App) getApplication()).getComponent().getPersonInfoInjector().inject(this);
  }

  /**
   * Static entry point that takes the activity explicitly, so an outside listener can route the
   * bind-phone tap into the private openPhoneBinding.
   */
  public static void onBindPhoneClick(PersonInfoActivity activity, View e) {
    activity.openPhoneBinding(e);
  }

  private void openPhoneBinding(View e) {
    PhoneNumberBindingActivity.Companion.start(this);
  }

  public void setPresenter(PersonInfoPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * The cancel button has no listener and only closes the dialog; only the positive button calls
   * confirmLogout.
   */
  @Override
  public void showLogoutDialog() {
    new AlertDialog.Builder(this)
        .setMessage(R.string.logout_dialog_title)
        .setNegativeButton(R.string.cancel_button_text, null)
        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            PersonInfoActivity.this.presenter.confirmLogout();
          }
        })
        .show();
  }

  /**
   * For email, phone and name, the label and the value are shown together when isBlank reports the
   * text as not blank, and both are hidden otherwise. The bind button takes the opposite
   * visibility to the phone pair, so a person without a phone sees only the bind button.
   */
  @Override
  public void showPersonInfo(PersonInfo person) {
    if (!ToolUtils.isBlank(person.getEmail())) {
      emailText.setText(person.getEmail());
      emailText.setVisibility(View.VISIBLE);
      emailTitleText.setVisibility(View.VISIBLE);
    } else {
      emailText.setVisibility(View.GONE);
      emailTitleText.setVisibility(View.GONE);
    }

    if (!ToolUtils.isBlank(person.getPhone())) {
      phoneText.setText(person.getPhone());
      phoneText.setVisibility(View.VISIBLE);
      phoneTitleText.setVisibility(View.VISIBLE);
      bindPhoneButton.setVisibility(View.GONE);
    } else {
      bindPhoneButton.setVisibility(View.VISIBLE);
      phoneText.setVisibility(View.GONE);
      phoneTitleText.setVisibility(View.GONE);
    }

    if(!ToolUtils.isBlank(person.getName())){
      nameText.setText(person.getName());
      nameTitleText.setVisibility(View.VISIBLE);
      nameText.setVisibility(View.VISIBLE);
    } else {
      nameTitleText.setVisibility(View.GONE);
      nameText.setVisibility(View.GONE);
    }
  }

  @Override
  public void close() {
    finish();
  }


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_person_info);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    emailText = findViewById(R.id.text_email);
    emailTitleText = findViewById(R.id.text_email_title);
    phoneText = findViewById(R.id.text_phone);
    phoneTitleText = findViewById(R.id.text_phone_title);
    nameText = findViewById(R.id.text_name);
    nameTitleText = findViewById(R.id.text_name_title);
    bindPhoneButton = findViewById(R.id.bind_phone_number_btn);

    // Injection runs after the views are found and before onResume attaches the presenter.
    injectDependencies();

    bindPhoneButton.setOnClickListener(new BindPhoneClickListener(this));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.person_info_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    // The up arrow behaves like the back key; logout goes to the presenter instead of opening the
    // dialog directly.
    if (itemId == android.R.id.home) {
      super.onBackPressed();
      return true;
    }
    if (itemId == R.id.action_logout) {
      presenter.onLogoutClick();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    presenter.detachView();
  }

  @Override
  protected void onResume() {
    super.onResume();
    presenter.attachView(this);
  }
}
