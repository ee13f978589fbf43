/*
 * Draws an oval outline that fills the view's measured size. The stroke width and color come from
 * the last setter calls, and the fill is a color resource set once in the constructor.
 */
package com.app.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import solnoto.net.huawei.R;

public class Circle extends View {

    private int color;
    private int thickness;

    private Rect bounds;
    private GradientDrawable background = new GradientDrawable();


    public Circle(Context context) {
        super(context);

        background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        background.setShape(GradientDrawable.OVAL);
        background.setColor(getResources().getColor(R.color.transperent));

        bounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are recomputed on every draw so the oval follows the current measured size.
        // Stroke width and color are also read here, so setter changes show only on the next draw.
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

        background.setBounds(bounds);
        background.setStroke(thickness, color);

        canvas.save();
        background.draw(canvas);
        canvas.restore();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setThickness(int thickness) {
        this.thickness = thickness;
    }

}
