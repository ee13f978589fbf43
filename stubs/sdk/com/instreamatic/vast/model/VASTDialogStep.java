/*
 * Stand-in for the Instreamatic Adman SDK's VAST model (not served here): one step of a voice dialog;
 * d is the endpoint that recognises the answer at this step, its transitions map answers to values
 * and the next step.
 */
package com.instreamatic.vast.model;

import java.util.List;

public class VASTDialogStep {
    public final String id;
    public final String d;
    public final boolean continueListening;
    public final List<VASTDialogTransition> transitions;
    public final List<String> trackingUrls;

    public VASTDialogStep(String id, String endpoint, boolean continueListening,
                          List<VASTDialogTransition> transitions, List<String> trackingUrls) {
        this.id = id;
        this.d = endpoint;
        this.continueListening = continueListening;
        this.transitions = transitions;
        this.trackingUrls = trackingUrls;
    }

    /** The step of the dialog with this id, or null. */
    public static VASTDialogStep a(VASTDialog dialog, String id) {
        if (dialog == null || id == null) {
            return null;
        }
        for (VASTDialogStep step : dialog.steps) {
            if (id.equals(step.id)) {
                return step;
            }
        }
        return null;
    }

    /** The transition for this answer, or null. */
    public VASTDialogTransition b(String action) {
        for (VASTDialogTransition transition : transitions) {
            if (transition.action.equals(action)) {
                return transition;
            }
        }
        return null;
    }

    /** Whether the dialog goes on listening after this step. */
    public boolean c() {
        return continueListening;
    }
}
