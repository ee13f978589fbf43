/*
 * Stand-in for the SeekArc library (com.triggertrap.seekarc, not served here): a circular seek bar.
 * It draws a track ring and the progress arc from the top, clockwise, with a thumb at its end; a touch
 * on it sets the progress and is reported through OnSeekArcChangeListener. Only the members that the
 * timer screen uses.
 */
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SeekArc extends View {

    /**
     * onAcceptTouch is not part of the listener in the SeekArc library, which declares only the
     * other three methods, so a listener written against this stub must also implement it.
     */
    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);

        /**
         * Asked before a touch move is applied. crossesStart is true when the move would jump across
         * the top of the arc (from the end to the start or back); returning false refuses the move.
         */
        boolean onAcceptTouch(SeekArc seekArc, boolean crossesStart);
    }

    private static final int DEFAULT_MAX = 100;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private int max = DEFAULT_MAX;
    private int progress;
    private int progressWidth;
    private int arcWidth;
    private int progressColor;
    private float arcRadius;
    private float thumbRadius;
    private OnSeekArcChangeListener listener;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set is passed only to View, so arc attributes set in XML (such as max,
     * progress, widths and colour) are not read and the defaults below always apply, unlike the
     * SeekArc library, which reads its own styled attributes when it is built.
     */
    public SeekArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        progressWidth = Math.round(4 * density);
        arcWidth = Math.round(2 * density);
        thumbRadius = 8 * density;
        progressColor = Color.rgb(0x33, 0xB5, 0xE5);

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setColor(Color.LTGRAY);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setColor(progressColor);

        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(progressColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float side = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        arcRadius = Math.max(0f, side / 2f - Math.max(thumbRadius, progressWidth));
        float cx = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        arcRect.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcRect, -90f, 360f, false, arcPaint);
        float sweep = progressSweep();
        canvas.drawArc(arcRect, -90f, sweep, false, progressPaint);
        if (isEnabled()) {
            double angle = Math.toRadians(sweep - 90f);
            float tx = (float) (arcRect.centerX() + arcRadius * Math.cos(angle));
            float ty = (float) (arcRect.centerY() + arcRadius * Math.sin(angle));
            canvas.drawCircle(tx, ty, thumbRadius, thumbPaint);
        }
    }

    private float progressSweep() {
        return max > 0 ? 360f * progress / max : 0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateOnTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void updateOnTouch(MotionEvent event) {
        setPressed(true);
        // Angle from the top, clockwise, in [0, 360).
        double dx = event.getX() - arcRect.centerX();
        double dy = event.getY() - arcRect.centerY();
        double angle = Math.toDegrees(Math.atan2(dy, dx)) + 90;
        if (angle < 0) {
            angle += 360;
        }
        int touched = (int) Math.round(angle / 360d * max);
        if (touched > max) {
            touched = max;
        }
        // A jump of more than half the arc means the finger went across the top.
        boolean crossesStart = Math.abs(touched - progress) > max / 2;
        if (listener != null && !listener.onAcceptTouch(this, crossesStart)) {
            return;
        }
        updateProgress(touched, true);
    }

    private void updateProgress(int value, boolean fromUser) {
        int clamped = Math.max(0, Math.min(max, value));
        progress = clamped;
        if (listener != null) {
            listener.onProgressChanged(this, clamped, fromUser);
        }
        invalidate();
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    public float getArcRadius() {
        return arcRadius;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public int getProgressWidth() {
        return progressWidth;
    }
}
