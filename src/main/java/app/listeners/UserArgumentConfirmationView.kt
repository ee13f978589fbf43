package app.listeners

import android.content.res.ColorStateList
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import solnoto.net.huawei.R

/**
 * The agreement line of a sign-up form: a check box and the agreement text beside it, whose links
 * open the documents. The form's actions go on only while the box is checked; asking while it is
 * unchecked marks the text as an error until the box gets checked.
 */
class UserArgumentConfirmationView(root: View) {

    private val checkBox: CheckBox = root.requireViewById(R.id.checkbox_user_agreement)
    private val agreementText: TextView = root.requireViewById(R.id.text_user_agreement)
    private val normalTextColors: ColorStateList = agreementText.textColors

    init {
        agreementText.movementMethod = LinkMovementMethod.getInstance()
        agreementText.setOnClickListener(ClickForwarder(this))
        checkBox.setOnCheckedChangeListener(CheckedChangeForwarder(this))
    }

    fun isConfirmed(): Boolean {
        if (!checkBox.isChecked) {
            agreementText.setTextColor(ContextCompat.getColor(agreementText.context, R.color.secondary))
        }
        return checkBox.isChecked
    }

    companion object {
        /** A tap on the agreement text checks or unchecks the box. */
        @JvmStatic
        fun handleClick(confirmationView: UserArgumentConfirmationView, view: View) {
            confirmationView.checkBox.toggle()
        }

        /** Checking the box takes the error colour off the text. */
        @JvmStatic
        fun handleCheckedChange(confirmationView: UserArgumentConfirmationView, button: CompoundButton, isChecked: Boolean) {
            if (isChecked) confirmationView.agreementText.setTextColor(confirmationView.normalTextColors)
        }
    }
}
