/*
 * Debounces autocomplete. Each text change cancels the pending filter request and posts a new one
 * 750 ms later on the main looper, so filtering runs only after typing pauses.
 */
package com.app.model

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

class DelayAutoCompleteTextView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatAutoCompleteTextView(context, attrs) {

    private val mHandler: Handler

    init {
        mHandler = object : Handler(Looper.getMainLooper()) {

            override fun handleMessage(msg: Message) {
                // Calls the superclass filtering directly, since the override here only schedules.
                super@DelayAutoCompleteTextView.performFiltering(msg.obj as CharSequence, msg.arg1)
            }
        }
    }

    override fun performFiltering(text: CharSequence, keyCode: Int) {
        // Typing "a", "ab", "abc" within 750 ms filters only "abc".
        mHandler.removeMessages(MESSAGE_TEXT_CHANGED)
        mHandler.sendMessageDelayed(
                mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, text), DEFAULT_AUTOCOMPLETE_DELAY.toLong())
    }

    companion object {
        private const val MESSAGE_TEXT_CHANGED = 100
        private const val DEFAULT_AUTOCOMPLETE_DELAY = 750
    }

}
