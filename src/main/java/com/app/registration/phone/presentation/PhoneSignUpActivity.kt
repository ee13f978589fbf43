/*
 * Runs phone sign-up as a fragment back stack: phone input, then code sending, then name and
 * password, ending on the result screen. Every step is added to the stack. The input fragment is
 * the bottom entry, which `onBackPressed` treats as the point where the activity closes. When the
 * code is verified, the code-sending step is popped before the final step is pushed, so Back from
 * name and password returns to phone input. The activity also acts as the listener for the code
 * and registration fragments, and it can hand off to the authorization or password-change screens.
 */
package com.app.registration.phone.presentation

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.common.appFromActivity
import app.phone.PhoneInputFragment
import app.phone.PhoneNamePasswordFragment
import app.phone.PhoneCodeSendFragment
import app.resources.ToolUtils
import com.app.authorization.password_change.presentation.ui.PhonePasswordChangeActivity
import com.app.authorization.phone.model.Phone
import com.app.authorization.ui.AuthorizationActivity
import com.app.registration.presentation.view.SignUpResultActivity
import solnoto.net.huawei.R

class PhoneSignUpActivity :
    AppCompatActivity(),
    PhoneCodeSendFragment.PhoneNumberVerificationListener,
    PhoneNamePasswordFragment.ResultListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_sign_up)
        val toolbar = findViewById<Toolbar?>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar?.setNavigationOnClickListener { onBackPressed() }
        injectDependencies()
        // Only on a fresh start; after recreation the restored back stack already holds this
        // entry.
        if (savedInstanceState == null) {
            val fragment = PhoneInputFragment.newInstance()
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, fragment, PhoneInputFragment.TAG)
                .addToBackStack(PhoneInputFragment.TAG)
                .commit()
        }
    }

    private fun injectDependencies() {
        // Lets the app component inject this activity's dependencies through the phone sign-up
        // injector.
        appFromActivity(this).appComponent().phoneSignUpInjector.inject(this)
    }

    override fun onCodeVerified(phone: Phone, code: String) {
        val fragment = PhoneNamePasswordFragment.newInstance(phone, code)
        // Flag 0 is non-inclusive, so this pops everything above the phone-input entry (the
        // code-sending step) and keeps phone input itself. The pop is queued ahead of the
        // following commit, so the new fragment lands directly above phone input.
        supportFragmentManager.popBackStack(PhoneInputFragment.TAG, 0)
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment, PhoneNamePasswordFragment.getFragmentTag())
            .addToBackStack(PhoneNamePasswordFragment.getFragmentTag())
            .commit()
    }

    fun openAuthorization() {
        val intent = Intent(this, AuthorizationActivity::class.java)
        intent.flags = 0
        startActivity(intent)
        finish()
    }

    fun openPasswordChange(phone: Phone) {
        PhonePasswordChangeActivity.start(this, phone)
        finish()
    }

    fun sendPhoneCode(phone: Phone, isCodeCalled: Int) {
        // The `isCodeCalled` value passes unchanged to the fragment.
        val fragment = PhoneCodeSendFragment.newInstance(phone, isCodeCalled)
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment, "PhoneCodeSendFragment")
            .addToBackStack("PhoneCodeSendFragment")
            .commit()
    }

    override fun onBackPressed() {
        ToolUtils.hideKeyboardForActivity(this)
        // With one entry left, popping would empty the container, so the activity finishes
        // instead. If nothing could be popped, it also finishes. Otherwise the pop runs
        // immediately and the activity stays.
        if (supportFragmentManager.backStackEntryCount == 1 || !supportFragmentManager.popBackStackImmediate()) {
            finish()
        }
    }

    override fun onRegisterSuccess() {
        val intent = Intent(this, SignUpResultActivity::class.java)
        intent.putExtra(
            SignUpResultActivity.TYPE_OF_AUTH_RESULT,
            0
        )
        startActivity(intent)
        finish()
    }
}
