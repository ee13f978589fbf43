/*
 * Builds a clickable menu row from an inflated layout that holds an icon and a label, filled from
 * the menuItemText and menuItemIcon XML attributes. Both constructors funnel into one
 * initialization, and the setters later change the icon, the label or their colors. A disabled row
 * is drawn semi-transparent.
 */
package com.app.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;


import solnoto.net.huawei.R;

public class IconTextMenuItem extends FrameLayout {

    private ImageView iconView;
    private TextView textView;

    public IconTextMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(attrs, 0);
    }

    public IconTextMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize(attrs, defStyleAttr);
    }

    private void initialize(AttributeSet attrs, int defStyleAttr) {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // With attachToRoot true the inflater returns this view itself, so the lookups below
        // search the inflated children.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.custom_icon_text_menu_item, this, true);

        setFocusable(true);
        setClickable(true);

        iconView = (ImageView) layout.findViewById(R.id.icon);
        textView = (TextView) layout.findViewById(R.id.text);

        setClickable(true);
        setFocusable(true);

        TypedValue outValue = new TypedValue();
        // resolveRefs is true, so resourceId names the theme's selectable background drawable,
        // which is used as a foreground to show touch feedback over the children.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

        setForeground(ContextCompat.getDrawable(getContext(), outValue.resourceId));

        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.IconTextMenuItem, defStyleAttr, 0);

        if (arr.hasValue(R.styleable.IconTextMenuItem_menuItemText)) {
            String text = arr.getString(R.styleable.IconTextMenuItem_menuItemText);
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        } else {
            // Without a text attribute the label is hidden, and setText below does not make it
            // visible again.
            textView.setVisibility(GONE);
        }

        if (arr.hasValue(R.styleable.IconTextMenuItem_menuItemIcon)) {
            // A value that is not a resource yields -1, and the icon is then left unchanged.
            int iconId = arr.getResourceId(R.styleable.IconTextMenuItem_menuItemIcon, -1);
            if (iconId != -1) {
                iconView.setImageResource(iconId);
            }
        }

        // Recycled once read, as TypedArray requires; it must not be used afterwards.
        arr.recycle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setAlpha(1F);
        } else {
            // A disabled row is dimmed to 40% opacity, and enabling it restores full opacity.
            setAlpha(.4F);
        }
    }

    public void setIcon (int icon) {
        iconView.setImageResource(icon);
    }

    /**
     * Takes a color resource id, not a color value; it is resolved through getResources before
     * use.
     */
    public void setIconColor (Integer colorId) {
        iconView.setColorFilter(getResources().getColor(colorId));
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(Integer colorId) {
        textView.setTextColor(getResources().getColor(colorId));
    }

}
