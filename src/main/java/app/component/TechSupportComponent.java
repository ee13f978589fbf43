package app.component;

import com.app.technicalsupport.presentation.TechSupportActivity;

/**
 * The support screen's part of the graph: gives the screen its presenter, kept across the screen's
 * re-creation while a message is being sent.
 */
public interface TechSupportComponent {

    void inject(TechSupportActivity activity);
}
