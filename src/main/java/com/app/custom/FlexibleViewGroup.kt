/*
 * Wraps its visible children into left-to-right rows: onMeasure sums the rows to size the group,
 * and onLayout, run after measuring, places each child with the same wrap test on the measured
 * sizes. GONE children take no space in either pass.
 */
package com.app.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Lays its children out in rows, left to right, starting a new row when the next child does not
 * fit in the width (e.g. the "did you mean" suggestions).
 */
class FlexibleViewGroup @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // With an UNSPECIFIED width nothing wraps and all children share one row; otherwise the
        // limit is the spec size less the horizontal padding.
        val maxWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight

        var rowWidth = 0
        var rowHeight = 0
        var usedWidth = 0
        var totalHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            // The rowWidth > 0 test puts a child wider than the limit alone on its row instead of
            // wrapping before it. With a limit of 100 and widths 60, 50, 120, the rows are [60],
            // [50], [120], and usedWidth becomes 120.
            if (rowWidth > 0 && rowWidth + childWidth > maxWidth) {
                usedWidth = maxOf(usedWidth, rowWidth)
                totalHeight += rowHeight
                rowWidth = 0
                rowHeight = 0
            }
            rowWidth += childWidth
            rowHeight = maxOf(rowHeight, childHeight)
        }
        usedWidth = maxOf(usedWidth, rowWidth)
        totalHeight += rowHeight

        val width = resolveSize(usedWidth + paddingLeft + paddingRight, widthMeasureSpec)
        val height = resolveSize(totalHeight + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            // x > paddingLeft plays the part of rowWidth > 0 in onMeasure; children are
            // top-aligned in their row with no spacing.
            if (x > paddingLeft && x + childWidth > maxRight) {
                x = paddingLeft
                y += rowHeight
                rowHeight = 0
            }
            child.layout(x, y, x + childWidth, y + childHeight)
            x += childWidth
            rowHeight = maxOf(rowHeight, childHeight)
        }
    }
}
