package app.ui.checkbox;

import android.widget.CompoundButton;

/**
 * A warning dialog with a "don't show again" check box, as its presenter sees it.
 */
public interface CheckableDialog {
    void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener);

    void removeCheckedChangeListener();
}
