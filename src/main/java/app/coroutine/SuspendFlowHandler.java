package app.coroutine;

import kotlin.coroutines.Continuation;
import app.util.a_2;

public interface SuspendFlowHandler<F> {
  <A> Object collect(a_2<? extends F, ? extends A> marker, Continuation<? super A> continuation);

  <A> Object await(a_2<? extends F, ? extends A> marker, Continuation<? super A> continuation);

  /**
   * Static bridge: as(...) always goes to handler.await and never to collect.
   */
  final class SuspendFlowHelper {
    public static <F, A> Object as(SuspendFlowHandler<F> handler, a_2<? extends F, ? extends A> marker, Continuation<? super A> continuation) {
      return handler.await(marker, continuation);
    }
  }
}
