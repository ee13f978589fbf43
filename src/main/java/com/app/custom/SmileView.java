/*
 * Custom view that fills a curved shape in one color, read from XML attributes, with setters that
 * redraw. onDraw rebuilds a single reused Path on each pass: a U-shaped curve across the width,
 * or, when vertical, a curve down the height that reaches the left edge at mid-height. A positive
 * smile fills the rectangle's area outside the curve; a negative one fills the curve's inside and
 * rotates it 180 degrees about the center.
 */
package com.app.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;


import solnoto.net.huawei.R;

public class SmileView extends View {

    private Paint paint;
    private Path path;
    private int smileColor;
    private boolean positive;
    private boolean vertical;

    public SmileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmileView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SMILE_VIEW, 0, 0);

        try {
            // Defaults are positive, horizontal and the primary color.
            smileColor = typedArray.getColor(R.styleable.SMILE_VIEW_smileColor,
                    getResources().getColor(R.color.primary));
            positive = typedArray.getBoolean(R.styleable.SMILE_VIEW_smilePositive, true);
            vertical = typedArray.getBoolean(R.styleable.SMILE_VIEW_smileVertical, false);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            typedArray.recycle();
        }

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(smileColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Saved and restored around drawing so the rotation for a negative smile does not carry
        // over to later drawing on this canvas.
        canvas.save();

        path.reset();

        if (vertical) {
            path.moveTo(getWidth(), 0);
            path.quadTo(0, getHeight() / (float) 4, 0, getHeight() / (float) 2);
            path.quadTo(0, 3 * getHeight() / (float) 4, getWidth(), getHeight());
        } else {
            path.moveTo(0, 0);
            // For a 100x40 view the curve runs from (0,0) through (50,40) to (100,0), with control
            // points at (25,40) and (75,40).
            path.quadTo(getWidth() / (float) 4, getHeight(), getWidth() / (float) 2, getHeight());
            path.quadTo(3 * getWidth() / (float) 4, getHeight(), getWidth(), 0);
        }

        if (positive) {
            if (vertical) {
                path.lineTo(0, getHeight());
                path.lineTo(0, 0);
                path.lineTo(getWidth(), 0);
            } else {
                // These lines go round the bottom corners back to the start, so the filled area
                // lies between the curve and the bottom edge.
                path.lineTo(getWidth(), getHeight());
                path.lineTo(0, getHeight());
                path.lineTo(0, 0);
            }
            path.close();
        } else {
            path.close();
            // A negative smile is the positive curve turned upside down.
            canvas.rotate(180, getWidth() / (float) 2, getHeight() / (float) 2);
        }

        canvas.drawPath(path, paint);

        canvas.restore();
    }

    public void setIsPositiveSmile(boolean positive) {
        this.positive = positive;
        invalidate();
    }

    public void setIsVerticalSmile(boolean vertical) {
        this.vertical = vertical;
        invalidate();
    }

    public void setSmileColor(int color) {
        smileColor = color;
        // The Paint is built once in the constructor, so the new color must also be pushed into it
        // here.
        paint.setColor(color);
        invalidate();
    }
}
