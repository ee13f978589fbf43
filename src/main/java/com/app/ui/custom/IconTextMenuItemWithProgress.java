/*
 * The same icon-and-label menu row as IconTextMenuItem, with a progress bar that can take the
 * icon's place. Construction inflates the layout, installs the theme's selectable foreground and
 * applies menuItemText and menuItemIcon from XML. After that, setLoading toggles between the icon
 * and the spinner, and setEnabled dims the whole row.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;


import solnoto.net.huawei.R;

public class IconTextMenuItemWithProgress extends FrameLayout {

    private ImageView iconView;
    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Create a new {@link IconTextMenuItemWithProgress} with default styling.
     */
    public IconTextMenuItemWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(attrs, 0);
    }

    /**
     * Create a new {@link IconTextMenuItemWithProgress} with custom styling.
     *
     * @param defStyleAttr A styling attribute used to lookup the default
     *                     styling properties for this view.
     */
    public IconTextMenuItemWithProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize(attrs, defStyleAttr);
    }

    private void initialize(AttributeSet attrs, int defStyleAttr) {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Inflated directly into this view with attachToRoot true, so layout is this view and the
        // three lookups search its children.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.custom_icon_text_menu_item_with_progress, this, true);

        setFocusable(true);
        setClickable(true);

        iconView = (ImageView) layout.findViewById(R.id.icon);
        textView = (TextView) layout.findViewById(R.id.text);
        progressBar = (ProgressBar) layout.findViewById(R.id.progress);

        setClickable(true);
        setFocusable(true);

        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

        // Resolving with resolveRefs true gives the drawable id of the theme's selectable
        // background, which is shown as a foreground over the children for touch feedback.
        setForeground(ContextCompat.getDrawable(getContext(), outValue.resourceId));

        // Attributes come from this view's own styleable and fall back to the default style
        // attribute passed by the three-argument constructor.
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.IconTextMenuItemWithProgress, defStyleAttr, 0);

        if (arr.hasValue(R.styleable.IconTextMenuItemWithProgress_menuItemText)) {
            String text = arr.getString(R.styleable.IconTextMenuItemWithProgress_menuItemText);
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        } else {
            // With no text attribute the label is hidden. setText later changes only its content,
            // not its visibility.
            textView.setVisibility(GONE);
        }

        if (arr.hasValue(R.styleable.IconTextMenuItemWithProgress_menuItemIcon)) {
            // A value that is not a resource yields -1 and leaves the icon unchanged.
            int iconId = arr.getResourceId(R.styleable.IconTextMenuItemWithProgress_menuItemIcon, -1);
            if (iconId != -1) {
                iconView.setImageResource(iconId);
            }
        }

        arr.recycle();
    }

    /**
     * Set loading state on "on"/"off".
     *
     * @param isLoading Flag.
     */
    public void setLoading(boolean isLoading) {
        // Either branch leaves exactly one of the icon and the progress bar visible: true hides
        // the icon and false hides the spinner.
        if (isLoading) {
            iconView.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setAlpha(1F);
        } else {
            // The disabled state is shown only through 40% opacity. The children keep their own
            // enabled state, because ViewGroup.setEnabled does not pass it down.
            setAlpha(.4F);
        }
    }

    /**
     * Set menu icon.
     *
     * @param icon Resource ID.
     */
    public void setIcon(int icon) {
        iconView.setImageResource(icon);
    }

    /**
     * Set menu text.
     *
     * @param text Text.
     */
    public void setText(String text) {
        textView.setText(text);
    }
}
