/*
 * Flow adds nothing to SuspendFlowHandler; the nested FlowHelpers.mapFlow forwards the flow,
 * marker and continuation to SuspendFlowHelper.as unchanged.
 */
package app.flow;

import app.coroutine.SuspendFlowHandler;
import app.util.TypedMarker;

import kotlin.coroutines.Continuation;

public interface Flow<F> extends SuspendFlowHandler<F> {

    final class FlowHelpers {

        public static <F, A> Object mapFlow(Flow<F> flow, TypedMarker<? extends F, ? extends A> flowItem, Continuation<? super A> continuation) {
            return SuspendFlowHelper.as(flow, flowItem, continuation);
        }
    }
}
