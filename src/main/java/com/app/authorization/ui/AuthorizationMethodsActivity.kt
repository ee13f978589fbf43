/*
 * Screen with two buttons that forward to a PersonInfoPresenter built over the app's
 * personInfoInteractor. The presenter is given this view in onStart and told onSelect in onStop.
 * It answers through the SessionItemCallback methods, which open AuthorizationActivity, open
 * RegistrationByEmailActivity or close this screen.
 */
package com.app.authorization.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.authorization.PersonInfoPresenter
import app.authorization.SessionItemCallback
import app.authorization.SessionItemListener
import com.app.registration.email.ui.RegistrationByEmailActivity
import app.common.app
import playback.session.SessionController
import solnoto.net.huawei.R

class AuthorizationMethodsActivity : AppCompatActivity(), SessionItemCallback {
    
    private lateinit var mPresenter: SessionItemListener
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authorization_auth_methods)
        
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // Must run before the click listeners and onStart use mPresenter, which is lateinit and
        // would throw if read earlier.
        initPresenter()
        
        findViewById<Button>(R.id.account_create_btn).setOnClickListener {
            mPresenter.onDeselect()
        }
        findViewById<Button>(R.id.account_enter_btn).setOnClickListener {
            mPresenter.onRecycle()
        }
    }
    
    override fun onStart() {
        super.onStart()
        // Runs on every start, so the presenter is given this view again after each onStop.
        mPresenter.bindView(this)
    }
    
    override fun onStop() {
        super.onStop()
        mPresenter.onSelect()
    }
    
    private fun initPresenter() {
        val interactor: SessionController = this.app.personInfoInteractor
        mPresenter = PersonInfoPresenter(interactor)
    }
    
    override fun onAccept() {
        startActivity(Intent(this, AuthorizationActivity::class.java))
    }
    
    override fun onReject() {
        startActivity(Intent(this, RegistrationByEmailActivity::class.java))
    }
    
    override fun onRetry() {
        finish()
    }
}
