package sync;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.app.constraints.ConstraintRules;

/**
 * Sends the reject as result 208 to the receiver registered with the download service; the
 * bundle keys are the ones RejectResultListener reads.
 */
public class ReceiverResultSender implements ResultSender {

    private static final int RESULT_REJECT = 208;

    private final ResultReceiver receiver;

    public ReceiverResultSender(ResultReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void notifyResult(String trackKey, ConstraintRules constraintRules) {
        if (receiver == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("track_uid", trackKey);
        data.putParcelable("constraint_rules", constraintRules);
        receiver.send(RESULT_REJECT, data);
    }
}
