/*
 * Static helper that gives a TechSupportActivity its presenter through setPresenter.
 */
package techsupport;

import com.app.technicalsupport.presentation.TechSupportActivity;

public final class TechSupportActivityUtils {
    public static void openSupport(TechSupportActivity activity, TechSupportClickHandler presenter) {
        activity.setPresenter(presenter);
    }
}
