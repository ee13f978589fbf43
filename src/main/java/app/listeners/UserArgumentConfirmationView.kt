package app.listeners

import android.content.res.ColorStateList
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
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
        agreementText.setOnClickListener { checkBox.toggle() }
        checkBox.setOnCheckedChangeListener { _, isChecked -> if (isChecked) agreementText.setTextColor(normalTextColors) }
    }

    fun isConfirmed(): Boolean {
        if (!checkBox.isChecked) {
            agreementText.setTextColor(ContextCompat.getColor(agreementText.context, R.color.secondary))
        }
        return checkBox.isChecked
    }
}
