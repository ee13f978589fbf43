/*
 * Tracks the current step of a VAST dialog and maps recognized actions to response values. The
 * constructor starts at the dialog's first step when inline.c() is true. getResponse follows the
 * matching transition, moving currentStepId on and remembering previousStepId and the last action
 * per step, and otherwise falls back to the response list built by parseResponses. getEndpoint and
 * shouldContinue read the same current step, so their results depend on earlier getResponse calls.
 */
package app.voice;

import android.util.Log;

import com.instreamatic.vast.model.VASTDialogStep;
import com.instreamatic.vast.model.VASTDialogTransition;
import com.instreamatic.vast.model.VASTInline;
import com.instreamatic.vast.model.VASTValues;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPathExpressionException;

import vast.Tracker;
import vast.VastCreative;

public class DialogSession {

    private static final String TAG = "c";

    private String lastEndpoint;

    /**
     * Set when the matched transition's values report c() true and a previous step exists; the
     * step pointer then stays where it is.
     */
    private boolean isRepeat;

    public VASTInline inline;

    private final VastCreative mediaSelector;

    private String previousStepId;
    private String currentStepId;
    private final List<ResponseEntry> responses;

    /**
     * Last action per step, keyed by whichever step was previous when it was stored.
     */
    private final Map<String, String> lastActions;

    public DialogSession(VASTInline inline, VastCreative selector, List<ResponseEntry> responses) {
        this.inline = inline;
        this.mediaSelector = selector;
        this.responses = responses;

        currentStepId = (inline != null && inline.c()) ? inline.n.a : null;
        lastActions = new HashMap<String, String>();
        previousStepId = currentStepId;
    }

    private VASTDialogStep findStep(String id) {
        if (inline == null || !inline.c()) return null;
        return VASTDialogStep.a(inline.n, id);
    }

    public static List<ResponseEntry> parseResponses(VASTInline inline) {
        List<ResponseEntry> responses = null;

        // Returns null when there is no "response" extension; getResponse accepts a null list.
        if (inline.m.containsKey("response")) {
            responses = new ArrayList<ResponseEntry>();
            // On a parse failure the empty list created above is kept, so the sort still runs on a
            // non-null list.
            try {
                responses = ResponseEntry.parseResponses(inline.m.get("response"));
            } catch (XPathExpressionException e) {
                Log.e(TAG, "Failed to parse response", e);
            }
            // Descending by values.d: for d of 5 and 2 the comparator gives 2 - 5 = -3, so the
            // entry with 5 sorts first and is matched first.
            Collections.sort(responses, new Comparator<ResponseEntry>() {
                @Override
                public int compare(ResponseEntry r1, ResponseEntry r2) {
                    return r2.values.d - r1.values.d;
                }
            });
        }

        return responses;
    }

    public void dispatchStep() {
        VASTDialogStep step = findStep(currentStepId);
        Tracker.sendStep(step);
    }

    public String getEndpoint() {
        if (inline == null) {
            return null;
        }
        String endpoint = null;

        VASTDialogStep step = findStep(currentStepId);
        if (step != null) {
            endpoint = step.d;
            // A step without its own endpoint reuses the one from the last lookup, which is then
            // stored again.
            if (endpoint == null) {
                endpoint = lastEndpoint;
            }

            new StringBuilder().append("  endpointVR: ").append(endpoint != null).append("; step: ").append(currentStepId)
                    .append("; ").append(endpoint);
            lastEndpoint = endpoint;
        }

        if (endpoint != null) {
            return endpoint;
        }

        if (inline.m.containsKey("ResponseUrl")) {
            endpoint = inline.m.get("ResponseUrl").b;
        }

        return endpoint;
    }

    public VASTValues getResponse(String action) {
        isRepeat = false;

        new StringBuilder().append("response for action: ").append(action).append(", step: ").append(currentStepId);

        if (action == null) {
            return null;
        }

        new StringBuilder().append("currentId : ").append(currentStepId).append(", prevId: ").append(previousStepId);

        final String prevAction = lastActions.get(previousStepId);

        // Example: at S1, "unknown" is stored under S1 and the transition moves to S2 with S1 as
        // previous. A second "unknown" finds "unknown" stored under S1, so the lookup rewinds to
        // S1 with action "unknown2".
        if(action.equals("unknown") && action.equals(prevAction)) {
            currentStepId = previousStepId;
            action = "unknown2";
        } else {
            lastActions.put(previousStepId, action);
        }

        VASTDialogStep step = findStep(currentStepId);
        VASTDialogTransition tr = step == null ? null : step.b(action);

        if (tr != null) {
            final boolean callback = tr.c.b.c();
            if (callback && previousStepId != null) {
                isRepeat = true;
            }

            new StringBuilder().append("isRepeat: ").append(callback);
        }

        if (tr != null) {
            new StringBuilder().append("action: ").append(action).append("; step: ").append(currentStepId)
                    .append("; nextStep: ").append(tr.c.a);
            if (!isRepeat) {
                previousStepId = currentStepId;
                currentStepId = tr.c.a;
            }
            return tr.c.b;
        }

        if(responses != null) {
            for (ResponseEntry entry : responses) {
                // The first match in sorted order is removed, so each response is returned at most
                // once; the loop returns right after the removal, so it never iterates the changed
                // list.
                if (entry.values.b.equals(action)) {
                    responses.remove(entry);
                    return entry.values;
                }
            }
        }

        new StringBuilder().append("not found response for action: ").append(action).append(", step: ").append(currentStepId);

        return null;
    }

    public boolean shouldContinue(VASTValues values) {
        // Falls back to the current step's c() only when the values report false.
        boolean state = values.c();

        if (!state) {
            VASTDialogStep step = findStep(currentStepId);
            if (step != null) {
                state = step.c();
            }
        }

        new StringBuilder().append("isContinue: ").append(state).append("; step: ").append(currentStepId);

        return state;
    }
}
