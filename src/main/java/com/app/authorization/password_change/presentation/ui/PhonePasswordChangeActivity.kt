/*
 * Runs the phone-based password reset as a stack of fragments in one container: phone entry first,
 * then code verification, then new password entry. Each step is added and pushed on the back stack
 * under a tag. Code verification reports back through onCodeVerified. The public methods advance
 * the flow, switch to sign-up, or finish by opening phone login.
 */
package com.app.authorization.password_change.presentation.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.app.authorization.phone.PhoneAuthActivity
import com.app.authorization.phone.model.Phone
import com.app.registration.phone.presentation.PhoneSignUpActivity
import app.passwordchange.NewPasswordInputFragment
import app.passwordchange.PhoneInputFragment
import app.phone.PhoneCodeSendFragment
import app.resources.ToolUtils
import solnoto.net.huawei.R

class PhonePasswordChangeActivity : AppCompatActivity(),
    PhoneCodeSendFragment.PhoneNumberVerificationListener {

    companion object Launcher {
        fun start(parent: Activity, phone: Phone?) {
            val intent = Intent(parent, PhonePasswordChangeActivity::class.java)
            // The extra is put only when a phone is given; onCreate reads it back under the same
            // key and passes null when it is absent.
            phone?.let { intent.putExtra("PHONE_NUMBER_EXTRA", phone) }
            parent.startActivity(intent)
        }
    }

    fun openSignUpScreen() {
        val intent = Intent(this, PhoneSignUpActivity::class.java)
        // Flags are cleared so this is a plain launch; finish() then removes this screen, so back
        // does not return to it.
        intent.flags = 0

        startActivity(intent)
        finish()
    }

    override fun onCodeVerified(phone: Phone, phoneCode: String) {
        val newPasswordInputFragment = NewPasswordInputFragment.newInstance(phone, phoneCode)
        // Pops back to the phone input entry without the inclusive flag. Everything above it,
        // including the code screen, is removed and phone input stays, so the new password screen
        // sits directly above it.
        supportFragmentManager.popBackStack(
            PhoneInputFragment.getTag(),
            0
        )
        supportFragmentManager.beginTransaction()
            .add(
                R.id.fragment_container,
                newPasswordInputFragment,
                NewPasswordInputFragment.getTag()
            )
            .addToBackStack(NewPasswordInputFragment.getTag())
            .commit()
    }

    fun showCodeSendScreen(phone: Phone, phoneCode: Int) {
        val phonePasswordChangeCodeFragment =
            PhoneCodeSendFragment.newInstance(phone, phoneCode)
        supportFragmentManager.beginTransaction()
            .add(
                R.id.fragment_container,
                phonePasswordChangeCodeFragment,
                "PhoneCodeSendFragment"
            )
            .addToBackStack("PhoneCodeSendFragment")
            .commit()
    }

    fun onPasswordChanged() {
        ToolUtils.showToast(R.string.success_change_password_message)
        val intent = Intent(this, PhoneAuthActivity::class.java)
        intent.flags = 0
        startActivity(intent)
        finish()
    }

    override fun onBackPressed() {
        ToolUtils.hideKeyboardForActivity(this)
        // With only the first entry left, or when nothing could be popped, the activity finishes
        // instead of showing an empty container; for example, back on the phone input screen
        // (count 1) closes it.
        if (supportFragmentManager.backStackEntryCount == 1 || !supportFragmentManager.popBackStackImmediate()) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_sign_up)
        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        toolbar?.setNavigationOnClickListener { onBackPressed() }
        // Only on first creation: after recreation the fragment manager restores the stack, and
        // adding again would duplicate the phone screen.
        if (savedInstanceState == null) {
            val phoneInputFragment = PhoneInputFragment.newInstance(
                intent.getParcelableExtra<Phone>("PHONE_NUMBER_EXTRA")
            )
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.fragment_container,
                    phoneInputFragment,
                    PhoneInputFragment.getTag()
                )
                .addToBackStack(PhoneInputFragment.getTag()).commit()
        }
    }
}
