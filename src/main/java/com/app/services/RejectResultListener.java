/*
 * Reacts to reject results for a track. On result code 208 it unpacks the Bundle into a payload,
 * copies any constraint rules onto the cached Track with that uid and passes the track to
 * onTrackReady. It then invokes one of two SubscriptionType handlers, chosen by the rules' flags.
 * The handler call happens even when no cached track matches the uid. Other result codes are only
 * logged.
 */
package com.app.services;

import android.os.Bundle;

import subscription.SubscriptionType;

import com.app.Track;
import com.app.constraints.ConstraintRules;

import app.cache.track.TrackCache;

import app.resources.Logger;

public class RejectResultListener implements CommonResultReceiver.ResultListener {

    private final SubscriptionType fallbackHandler;
    private final SubscriptionType conflictHandler;

    public RejectResultListener(SubscriptionType fallbackHandler, SubscriptionType conflictHandler) {
        this.fallbackHandler = fallbackHandler;
        this.conflictHandler = conflictHandler;
    }

    private void handleReject(RejectPayload payload) {
        Track track = TrackCache.getInstance().getByKey(payload.getTrackUid());
        if (null != track) {
            applyRules(track, payload.getConstraintRules());
            onTrackReady(track);
        }
    }

    // Subclasses override this; the base class has no handling of its own.
    protected void onTrackReady(Track track) {
        throw null;
    }

    private void applyRules(Track track, ConstraintRules rules) {
        if (null != rules) {
            track.setConstraintRules(rules);
        }
    }

    private void dispatchOutcome(RejectPayload result) {
        // Rules with no basic flags go to the conflict handler and all others to the fallback
        // handler. A Bundle without rules yields a fresh ConstraintRules, so that default object
        // makes the choice.
        if (result.getConstraintRules().hasNoBasicFlags()) {
            conflictHandler.handle();
        } else {
            fallbackHandler.handle();
        }
    }


    @Override
    public void onResult(int resultCode, Bundle resultData) {
        Logger.log("RejectReceiver", "onReceiveResult");
        if (208 == resultCode) {
            RejectPayload result = new RejectPayload(resultData);
            handleReject(result);
            dispatchOutcome(result);
        }
    }

    private static class RejectPayload {

        private final String trackUid;
        private final ConstraintRules constraintRules;

        RejectPayload(Bundle resultBundle) {
            // The class loader must be set before getParcelable, or the Bundle cannot resolve the
            // ConstraintRules class while unparcelling it.
            resultBundle.setClassLoader(ConstraintRules.class.getClassLoader());

            trackUid = resultBundle.getString("track_uid", "");
            ConstraintRules rules = (ConstraintRules) resultBundle.getParcelable("constraint_rules");
            if (null != rules) {
                constraintRules = rules;
            } else {
                constraintRules = new ConstraintRules();
            }
        }

        public ConstraintRules getConstraintRules() {
            return constraintRules;
        }

        public String getTrackUid() {
            return trackUid;
        }
    }
}
