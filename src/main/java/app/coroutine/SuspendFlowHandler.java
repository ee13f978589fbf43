/*
 * Coroutine handler: collect and await take a marker and a Continuation and return an Object,
 * following Kotlin's continuation-passing convention; the helper method as just delegates to
 * await.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import app.util.TypedMarker;

public interface SuspendFlowHandler<F> {
  <A> Object collect(TypedMarker<? extends F, ? extends A> marker, Continuation<? super A> continuation);

  <A> Object await(TypedMarker<? extends F, ? extends A> marker, Continuation<? super A> continuation);

  final class SuspendFlowHelper {
    public static <F, A> Object as(SuspendFlowHandler<F> handler, TypedMarker<? extends F, ? extends A> marker, Continuation<? super A> continuation) {
      return handler.await(marker, continuation);
    }
  }
}
