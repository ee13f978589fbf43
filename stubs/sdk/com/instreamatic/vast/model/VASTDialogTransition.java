/*
 * Stand-in for the Instreamatic Adman SDK's VAST model (not served here): the answer of a dialog step
 * that leads on; c holds where it leads (c.a, the next step's id) and what it runs (c.b).
 */
package com.instreamatic.vast.model;

public class VASTDialogTransition {
    public final String action;
    public final Target c;

    public VASTDialogTransition(String action, String nextStepId, VASTValues values) {
        this.action = action;
        this.c = new Target(nextStepId, values);
    }

    public static class Target {
        public final String a;
        public final VASTValues b;

        public Target(String nextStepId, VASTValues values) {
            this.a = nextStepId;
            this.b = values;
        }
    }
}
