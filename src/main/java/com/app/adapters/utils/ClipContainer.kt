package com.app.adapters.utils

import android.content.Context
import android.graphics.Canvas
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Holds a list header or footer that ClipHeaderFooterAdapter moves at half the scroll speed. With
 * clipping on, it draws only the part of its child that the rows next to it have not scrolled
 * over: offset is how far it has been moved (px); a header loses that much at its bottom, a footer
 * at its top.
 */
class ClipContainer(
    context: Context,
    private val clipEnabled: Boolean,
    private val isFooter: Boolean
) : FrameLayout(context) {

    var offset: Int = 0

    override fun dispatchDraw(canvas: Canvas) {
        if (!clipEnabled || offset == 0) {
            super.dispatchDraw(canvas)
            return
        }
        val shift = abs(offset)
        val saved = canvas.save()
        if (isFooter) {
            canvas.clipRect(0, shift, width, height)
        } else {
            canvas.clipRect(0, 0, width, height - shift)
        }
        super.dispatchDraw(canvas)
        canvas.restoreToCount(saved)
    }
}
