/*
 * Stand-in for the Instreamatic Adman SDK's VAST model (not served here): the voice dialog of an ad;
 * a is the id of its first step.
 */
package com.instreamatic.vast.model;

import java.util.List;

public class VASTDialog {
    public final String a;
    public final List<VASTDialogStep> steps;

    public VASTDialog(String startStepId, List<VASTDialogStep> steps) {
        this.a = startStepId;
        this.steps = steps;
    }
}
