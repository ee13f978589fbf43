/*
 * Shrinks a multi-line text view's measured width to its widest laid-out line, which removes the
 * slack the default measurement leaves when text wraps. Single-line text keeps the width from the
 * standard measurement.
 */
package com.app.ui.custom;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class WidthWrappedText extends AppCompatTextView {

    public WidthWrappedText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidthWrappedText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float maxLineWidth(float[] widths) {
        if (widths.length >= 1) {
            float max = widths[0];
            for (int i = 1; i < widths.length; i++) {
                if (widths[i] > max) {
                    max = widths[i];
                }
            }
            return max;
        }

        return 0;
    }

    /**
     * Returns an empty array when no layout exists yet, and onMeasure then leaves the width alone,
     * as it does for a single line.
     */
    private float[] getTextLinesWidthSize() {
        Layout layout = getLayout();
        if (layout != null) {
            int textLineCount = layout.getLineCount();
            float[] textLinesWidthSize = new float[textLineCount];

            for (int i = 0; i < textLineCount; i++) {
                textLinesWidthSize[i] = layout.getLineWidth(i);
            }
            return textLinesWidthSize;
        }

        return new float[0];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float[] linesWidthSize = getTextLinesWidthSize();

        if (linesWidthSize.length > 1) {
            int newWidth;

            // For line widths 120.3 and 98.0, the maximum rounds up to 121. With 8 px of compound
            // padding on each side, the width becomes 137, and the height is kept as measured.
            float maxLineWidth = (float) Math.ceil(maxLineWidth(linesWidthSize));
            int maxTextWidth = Math.round(maxLineWidth);

            newWidth = maxTextWidth + getCompoundPaddingStart() + getCompoundPaddingEnd();
            setMeasuredDimension(newWidth, getMeasuredHeight());
        }
    }

}
