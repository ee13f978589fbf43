package sync;

import com.app.constraints.ConstraintRules;

/**
 * Tells the app process that the download of a track was rejected by its constraint rules.
 */
public interface ResultSender {

    void notifyResult(String trackKey, ConstraintRules constraintRules);
}
