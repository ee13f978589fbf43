/*
 * Compound view that inflates an icon and a message text, then indents the first lines of the text
 * by the icon's width so the text wraps beside it. setIcon sets the image and returns a shared
 * MessageSetter, so callers chain setIcon(...).showMessage(...). Because the indent needs measured
 * sizes, showMessage applies the text at once only after this view has been attached, and
 * otherwise waits for the icon's attach callback.
 */
package com.app.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import solnoto.net.huawei.R;

public class WarningMessageCompoundViewGroup extends FrameLayout {
    private TextView messageView;
    private ImageView iconView;

    /**
     * Set in onAttachedToWindow and not cleared in this class, so after the first attach messages
     * are applied immediately.
     */
    private boolean attached;

    private MessageSetter setter = new MessageSetter();

    public WarningMessageCompoundViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WarningMessageCompoundViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View v = LayoutInflater.from(context).inflate(R.layout.warning_message, this, true);
        messageView = v.findViewById(R.id.warning_message);
        iconView = v.findViewById(R.id.warning_image);
    }

    // Indents the first lines of the text so that it flows around the icon.
    private void setMessageWithIndent(CharSequence message) {
        // The icon is measured with this group's measured width and height passed as measure
        // specs.
        iconView.measure(getMeasuredWidth(), getMeasuredHeight());
        int space = iconView.getMeasuredHeight();
        int leadingMargin = iconView.getMeasuredWidth();
        // Indented line count is the icon height divided by the text size in pixels, rounded up: a
        // 48px icon with 14px text gives 3.43, so 4 lines.
        int lineCount = (int) Math.ceil(space / messageView.getPaint().getTextSize());
        SpannableString spannableString = new SpannableString(message);
        spannableString.setSpan(new IndentSpan(leadingMargin, lineCount), 0,
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setText(spannableString);
    }

    public WarningMessageCompoundViewGroup.MessageSetter setIcon(int res) {
        iconView.setImageResource(res);
        return setter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    public class MessageSetter {
        public void showMessage(int message) {
            if (attached) {
                setMessageWithIndent(getResources().getString(message));
            } else {
                // The listener on the icon fires once, applies the text and removes itself; on
                // detach it also removes itself without setting any text.
                iconView.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        setMessageWithIndent(getResources().getString(message));
                        iconView.removeOnAttachStateChangeListener(this);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        iconView.removeOnAttachStateChangeListener(this);
                    }
                });
            }
        }
    }

    private static class IndentSpan implements LeadingMarginSpan.LeadingMarginSpan2 {

        private final int indent;
        private final int lines;

        public IndentSpan(int indent, int lines) {
            this.indent = indent;
            this.lines = lines;
        }

        @Override
        public int getLeadingMargin(boolean first) {
            // LeadingMarginSpan2 passes first as true for the first getLeadingMarginLineCount
            // lines, which get the icon's width as margin; later lines get none.
            return first ? indent : 0;
        }

        @Override
        public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {

        }

        @Override
        public int getLeadingMarginLineCount() {
            return lines;
        }
    }
}
