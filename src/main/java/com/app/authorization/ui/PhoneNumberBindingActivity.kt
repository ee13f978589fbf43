/*
 * Binds a phone number to the account. A phone number fragment is shown first, and the code send
 * step is pushed on top through showCodeSendFragment. Once the code is verified, the phone and
 * code are sent to PhoneBindInteractor, which is set by setter injection during onCreate. The
 * request runs on the io scheduler with its result handled on the main thread, and any pending
 * request is disposed in onStop.
 */
package com.app.authorization.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.authorization.PhoneNumberFragment
import com.app.authorization.phone.model.Phone
import app.common.app
import app.dialogs.ErrorDialogFactory
import arrow.core.Either
import javax.inject.Inject
import app.api.model.PhoneBindRequest
import app.phone.PhoneCodeSendFragment
import app.auth3.SmsCode
import app.data.PhoneBindInteractor
import app.resources.ToolUtils
import solnoto.net.huawei.R

class PhoneNumberBindingActivity : AppCompatActivity(), PhoneCodeSendFragment.PhoneNumberVerificationListener {
    
    companion object {
        
        /**
         * Launches this screen from the given activity without extras.
         */
        fun start(parent: Activity) {
            val intent = Intent(parent, PhoneNumberBindingActivity::class.java)
            parent.startActivity(intent)
        }
    }
    
    private lateinit var bindPhoneUseCase: PhoneBindInteractor
    /**
     * Holds the bind request subscription so onStop can dispose it.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_sign_up)
        
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener { onBackPressed() }
        }
        
        // The fragment is added only on a fresh start, since after recreation the fragment manager
        // restores the existing stack.
        if (savedInstanceState == null) {
            val fragment = PhoneNumberFragment()
            
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment, PhoneNumberFragment.TAG)
                    .addToBackStack(PhoneNumberFragment.TAG)
                    .commit()
        }
        // Fills bindPhoneUseCase through the @Inject setter. It must run before onCodeVerified,
        // which reads that lateinit field.
        inject()
    }
    
    @Inject
    fun setBindPhoneUseCase(bindPhoneUseCase: PhoneBindInteractor) {
        this.bindPhoneUseCase = bindPhoneUseCase
    }
    
    override fun onCodeVerified(phone: Phone, code: String) {
        // Either.Left carries a failure result, and the error lambda catches exceptions from the
        // stream. Both end in the same generic error dialog, while only Right shows the toast and
        // finishes.
        disposables.add(bindPhoneUseCase.bindPhone(PhoneBindRequest(phone, SmsCode(code)))
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe({ result ->
                                    when (result) {
                                        is Either.Right -> {
                                            ToolUtils.showToast(R.string.phone_number_is_bound)
                                            finish()
                                        }
                                        is Either.Left -> showErrorDialog()
                                    }
                                }, { showErrorDialog() }))
    }
    
    fun showCodeSendFragment(phone: Phone, sendType: Int) {
        // Uses the newInstance overload without a message text.
        val fragment = PhoneCodeSendFragment.newInstance(phone, sendType)
        
        supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment, "PhoneCodeSendFragment")
                .addToBackStack("PhoneCodeSendFragment")
                .commit()
    }
    
    private fun showErrorDialog() {
        ErrorDialogFactory.unknownErrorDialog()
                .showSafely(supportFragmentManager)
    }
    
    override fun onBackPressed() {
        // With only the phone number fragment left, back closes the screen rather than emptying
        // the container.
        if (supportFragmentManager.backStackEntryCount == 1 || !supportFragmentManager.popBackStackImmediate()) {
            finish()
        }
    }
    
    override fun onStop() {
        super.onStop()
        // clear disposes a request still running, so its result never reaches a stopped activity;
        // the container stays usable for later requests.
        disposables.clear()
    }
    
    private fun inject() {
        this.app
                .component
                .phoneNumberBindingInjector
                .inject(this)
    }
}
