/*
 * Shows an error panel with an optional image, title, subtitle and up to two buttons, all filled
 * from one ErrorConfig. Subclasses call showError, which binds each part through bindText and
 * bindButton and then makes the whole view visible. hide only switches visibility back to gone and
 * leaves the bound content in place. The panel starts hidden.
 */
package com.app.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import solnoto.net.huawei.R

open class CommonErrorsView(context: Context, attr: AttributeSet) : FrameLayout(context, attr) {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this inflation
     * happens before the findViewById lookups below, which need the inflated children to exist.
     */
    init {
        inflate(context, R.layout.common_errors_view, this)
        visibility = View.GONE
    }

    protected val image: ImageView = findViewById(R.id.error_image)
    protected val title: TextView = findViewById(R.id.error_title)
    protected val subtitle: TextView = findViewById(R.id.error_subtitle)

    protected val topButton: Button = findViewById(R.id.error_first_button)
    protected val bottomButton: Button = findViewById(R.id.error_second_button)

    private fun bindButton(button: Button, displayInfo: ErrorConfig.ButtonConfig?) {
        // A null config clears the text and the listener as well as hiding the button, so a
        // handler from an earlier error cannot fire.
        if (displayInfo == null) {
            button.text = null
            button.setOnClickListener(null)
            button.visibility = View.GONE
        } else {
            // text is the label, textColor the color resource, clickListener the click handler and
            // backgroudDrawable the background drawable.
            button.setText(displayInfo.text)
            button.setTextColor(button.resources.getColor(displayInfo.textColor))
            button.setOnClickListener(displayInfo.clickListener)
            button.background = button.resources.getDrawable(displayInfo.backgroudDrawable)
            button.visibility = View.VISIBLE
        }
    }

    private fun bindText(view: TextView, displayInfo: ErrorConfig.TextConfig?) {
        // Unlike bindButton, this only hides the view, and its previous text stays set.
        if (displayInfo == null) {
            view.visibility = View.GONE
        } else {
            view.text = displayInfo.text
            view.setTextColor(view.resources.getColor(displayInfo.textColor))
            view.visibility = View.VISIBLE
        }
    }

    open fun hide() {
        visibility = View.GONE
    }

    protected fun showError(displayInfo: ErrorConfig) {
        val imageRes = displayInfo.imageResId
        // A value of -1 leaves no image, and the drawable is cleared so an earlier image is not
        // kept behind the hidden view.
        if (imageRes != -1) {
            image.setImageResource(imageRes)
            image.visibility = View.VISIBLE
        } else {
            image.setImageDrawable(null)
            image.visibility = View.GONE
        }

        bindText(title, displayInfo.title)
        bindText(subtitle, displayInfo.subtitle)
        bindButton(topButton, displayInfo.topButtonConfig)
        bindButton(bottomButton, displayInfo.bottomButtonConfig)
        visibility = View.VISIBLE
    }
}
