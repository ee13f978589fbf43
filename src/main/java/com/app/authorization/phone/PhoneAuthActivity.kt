/*
 * Runs the phone sign-in and sign-up flow as a stack of fragments in one container, starting from
 * the phone input screen. The public show and open methods and the listener callbacks each either
 * push the next fragment onto the back stack or leave for another activity and finish this one. A
 * verified code leads to the name and password step, and a successful registration or login ends
 * the activity. Because every step is added to the back stack, back navigation pops one step at a
 * time, and the toolbar title is switched to match the step.
 */
package com.app.authorization.phone

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.app.authorization.password_change.presentation.ui.PhonePasswordChangeActivity
import com.app.authorization.phone.model.Phone
import com.app.registration.email.ui.RegistrationByEmailActivity
import com.app.registration.presentation.view.SignUpResultActivity
import app.common.app
import app.auth.phone.PhoneAuthPasswordInputFragment
import app.auth.phone.PhoneInputFragment
import app.phone.PhoneNamePasswordFragment
import app.phone.PhoneCodeSendFragment
import app.resources.ToolUtils
import solnoto.net.huawei.R

class PhoneAuthActivity : AppCompatActivity(),
    PhoneCodeSendFragment.PhoneNumberVerificationListener,
    PhoneNamePasswordFragment.ResultListener,
    PhoneAuthPasswordInputFragment.PhoneLoginResultListener {
    
    /**
     * Kept as a field so the callbacks and back handling can change the title as the step changes.
     */
    private lateinit var toolbar: Toolbar
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_sign_up)
        
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.title = getString(R.string.title_login)
        
        inject()
        // The first fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing stack, and adding the fragment again would stack a duplicate.
        if (savedInstanceState == null) {
            
            val phoneInputFragment = PhoneInputFragment()
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            val fragment = fragmentTransaction
                .add(R.id.fragment_container, phoneInputFragment, "AuthPhoneInputFragment")
                .addToBackStack("AuthPhoneInputFragment")
            fragment.commit()
        }
    }
    
    /**
     * Registers this activity with the component's phoneAuthListener through bindActivity.
     */
    private fun inject() {
        this.app
            .component
            .phoneAuthListener
            .bindActivity(this)
    }
    
    override fun onCodeVerified(phone: Phone, code: String) {
        toolbar.title = getString(R.string.account_addition_title)
        
        val fragment = PhoneNamePasswordFragment.newInstance(phone, code)
        // The transaction is begun before the pop but committed after it, so the queued pop runs
        // first. The new fragment then lands directly above the input screen, and any steps in
        // between, such as the code send screen, are dropped.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Return to the phone input screen, keeping it, before adding the next step
        supportFragmentManager.popBackStack("AuthPhoneInputFragment", 0)
        fragmentTransaction
            .add(R.id.fragment_container, fragment, PhoneNamePasswordFragment.getFragmentTag())
            .addToBackStack(PhoneNamePasswordFragment.getFragmentTag())
            .commit()
    }
    
    fun showCodeSendFragment(phone: Phone, sendType: Int) {
        toolbar.title = getString(R.string.account_addition_title)
        val text: String = getString(R.string.send_code_message_with_data_addition)
        val phoneNumberFragment = PhoneCodeSendFragment.newInstance(phone, sendType, text)
        
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val fragment = fragmentTransaction.add(R.id.fragment_container, phoneNumberFragment, "PhoneCodeSendFragment")
            .addToBackStack("PhoneCodeSendFragment")
        fragment.commit()
    }
    
    fun showLoginFragment(phone: Phone) {
        toolbar.title = getString(R.string.title_login)
        val fragment = PhoneAuthPasswordInputFragment.newInstance(phone)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val inputFragment = fragmentTransaction.add(R.id.fragment_container, fragment, PhoneAuthPasswordInputFragment.getTag())
            .addToBackStack(PhoneAuthPasswordInputFragment.getTag())
        inputFragment.commit()
    }
    
    fun openPasswordChange(phone: Phone) {
        PhonePasswordChangeActivity.start(this, phone)
        // finish() takes this activity out of the task, so it does not stay under the password
        // change screen.
        finish()
    }
    
    fun openRegistrationByEmail() {
        val intent = Intent(this, RegistrationByEmailActivity::class.java)
        intent.flags = 0
        startActivity(intent)
        finish()
    }
    
    override fun onRegisterSuccess() {
        val intent = Intent(this, SignUpResultActivity::class.java)
        intent.putExtra("TYPE_OF_RESULT", 0)
        startActivity(intent)
        finish()
    }
    
    override fun onPhoneLoginResult() {
        finish()
    }
    
    override fun onBackPressed() {
        ToolUtils.hideKeyboardForActivity(this)
        // The title is reset to the login title on every back press, whatever step becomes
        // visible.
        toolbar.title = getString(R.string.title_login)
        // A count of 1 means only the initial input screen is left, and popping it would leave an
        // empty container, so the activity finishes instead. Otherwise one step is popped at once,
        // and if nothing was popped the activity also finishes.
        if (supportFragmentManager.backStackEntryCount == 1 || !supportFragmentManager.popBackStackImmediate()) {
            finish()
        }
    }
}
