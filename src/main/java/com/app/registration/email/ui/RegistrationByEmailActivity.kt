/*
 * Hosts the e-mail sign-up flow as fragments in one container and leads out of it to phone
 * sign-up, a reset-password web page or the result screen. `onCreate` places the first fragment.
 * `showEmailFragment` stacks the name-and-password step on top of it. The fragments presumably
 * call the public `open…` methods to leave.
 */
package com.app.registration.email.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.registration.credentials.NameAndPasswordFragment
import app.registration.credentials.RegistrationByEmailFragment
import app.resources.Logger
import com.app.registration.phone.presentation.PhoneSignUpActivity
import com.app.registration.presentation.view.SignUpResultActivity
import solnoto.net.huawei.R

class RegistrationByEmailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registation_by_email)
        setupToolbar()
        // Only on a fresh start, because after recreation the FragmentManager restores the
        // fragment it already holds and a second one would be stacked over it.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, RegistrationByEmailFragment())
                .commit()
        }
    }

    fun showEmailFragment(email: String) {
        val fragment = NameAndPasswordFragment.newInstance(email)
        supportFragmentManager
            .beginTransaction()
            .add(R.id.container, fragment, NameAndPasswordFragment.tag)
            .addToBackStack(null)
            .commit()
    }

    private fun setupToolbar() {
        // The `!!` makes a layout without this toolbar fail at once.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    fun openPhoneSignUp() {
        val intent = Intent(this, PhoneSignUpActivity::class.java)
        intent.flags = 0
        startActivity(intent)
        // Finishing means Back from phone sign-up does not return here.
        finish()
    }

    fun openResetPasswordPage() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://service.example/resetPassword/index.php")
        // Checking for a handler first avoids the ActivityNotFoundException that `startActivity`
        // would throw when no app can open the link; in that case a new exception is only logged
        // and a dialog is shown instead.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            Logger.logError(this, "reset password click", ActivityNotFoundException())
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.cant_open_solnoto_link_title, getString(R.string.app_name)))
                .setMessage(R.string.cant_open_solnoto_link_message)
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }

    fun openSignUpResult(email: String) {
        val intent = Intent(this, SignUpResultActivity::class.java)
        // Type 1 makes the result screen read the `EMAIL` extra, which must be non-blank or that
        // screen throws.
        intent.putExtra(SignUpResultActivity.TYPE_OF_AUTH_RESULT, 1)
        intent.putExtra(SignUpResultActivity.EMAIL, email)
        startActivity(intent)
        finish()
    }
}
