/*
 * Shows the outcome of a sign-up, chosen by an integer extra: 0 for finished and 1 for "confirm
 * your e-mail", which also reads the address from a second extra. `onCreate` reads the type first,
 * then chooses a layout by screen height, then fills the texts. Only the taller layout gets an
 * image. The OK button and Back both finish the activity with a custom transition. The toolbar's
 * home item instead takes the plain back path without that transition.
 */
package com.app.registration.presentation.view

import android.content.res.Resources
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.resources.ToolUtils
import solnoto.net.huawei.R

class SignUpResultActivity : AppCompatActivity() {

    /**
     * Assigned only when the tall layout is used, so it stays uninitialised with the short layout.
     */
    private lateinit var mResultImg: ImageView

    private lateinit var mResultTitleText: TextView

    private lateinit var mResultSubtitleText: TextView

    private var mResources: Resources? = null

    /**
     * -1 means no type has been read yet.
     */
    private var resultType = -1

    companion object {
        const val TYPE_OF_AUTH_RESULT = "TYPE_OF_RESULT"
        const val EMAIL = "EMAIL"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mResources = applicationContext.resources
        // The type must be read before `setupLayout`, whose `setupImage` switches on it. The texts
        // must come after `setContentView`, or `findViewById` finds nothing.
        readResultType()
        setupLayout()
        setupTexts()
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Button>(R.id.button_ok).setOnClickListener { close() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Calls the superclass directly, so `close()` and its transition animation are skipped
            // for the home button.
            super.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        close()
    }

    // 0 - sign-up finished, 1 - e-mail has to be confirmed
    private fun readResultType() {
        // The extra must be present as an Int; a missing extra makes the cast throw. A value other
        // than 0, 1 or -1 matches no branch later and leaves the layout's default image and texts.
        resultType = intent.extras?.get(TYPE_OF_AUTH_RESULT) as Int
    }

    private fun setupLayout() {
        val height = mResources!!.displayMetrics.heightPixels
        // The height in raw pixels is compared with 400 dp converted to pixels, so the image
        // layout is used only on screens taller than that.
        if (height > ToolUtils.dpToPx(400)) {
            setContentView(R.layout.activity_sign_up_success_with_bird)
            setupImage()
        } else {
            setContentView(R.layout.activity_sign_up_success_without_bird)
        }
    }

    private fun setupImage() {
        mResultImg = findViewById(R.id.image_success)
        when (resultType) {
            0 -> mResultImg.setImageResource(R.drawable.welcome)
            1 -> mResultImg.setImageResource(R.drawable.check_email_img)
            -1 -> throw UnsupportedOperationException("Type of auth result is default")
        }
    }

    private fun setupTexts() {
        mResultTitleText = findViewById(R.id.text_success_title)
        mResultSubtitleText = findViewById(R.id.text_success_description)
        when (resultType) {
            0 -> {
                mResultTitleText.setText(R.string.sign_up_success)
                mResultSubtitleText.setText(R.string.welcome_auth_message)
            }
            1 -> {
                mResultTitleText.setText(R.string.check_email_title)
                mResultSubtitleText.text = buildSubtitle()
            }
            -1 -> throw UnsupportedOperationException("Type of auth result is default")
        }
    }

    private fun buildSubtitle(): SpannableString {
        val email = intent.getStringExtra(EMAIL)
        // Type 1 requires an address, because it is inserted into the message below.
        if (email.isNullOrBlank()) {
            throw UnsupportedOperationException("Email cannot be null or blank")
        }
        val baseMessage = resources.getString(R.string.check_email_subtitle)
        val startIndex = baseMessage.indexOf("%s")
        val message = baseMessage.replace("%s", email)
        val spannedTitle = SpannableString(message)
        spannedTitle.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.primary_text)),
            startIndex,
            startIndex + email.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannedTitle
    }

    private fun close() {
        // Set right after `finish` is called, this replaces the default close transition.
        overridePendingTransition(R.anim.from_success_enter_animation, R.anim.success_exit_animation)
        finish()
    }
}
