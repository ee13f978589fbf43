/*
 * Maps the result of a ListenableFuture through a function on the given executor. It returns a new
 * future that completes with the mapped value or the failure.
 */
package app.work;

import androidx.arch.core.util.Function;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public final class FutureTransforms {

  /**
   * Ignores its bytes and returns null, which turns a future of bytes into a Void future.
   */
  public static final Function<byte[], Void> NULL_FUNCTION = new Function<byte[], Void>() {
    @Override
    public Void apply(byte[] input) {
      return null;
    }
  };

  public static <I, O> ListenableFuture<O> transform(final ListenableFuture<I> inputFuture,
      final Function<I, O> function, final Executor executor) {
    final SettableFuture<O> result = SettableFuture.create();

    inputFuture.addListener(new Runnable() {
      @Override
      public void run() {
        try {
          I value = inputFuture.get();
          O transformed = function.apply(value);
          result.set(transformed);
        } catch (Throwable e) {
          // get wraps a failed input in ExecutionException, so the cause is unwrapped and the
          // result fails with the original error. A cancellation or an error with no cause is used
          // as it is.
          Throwable cause = e.getCause();
          if (cause == null) {
            cause = e;
          }
          result.setException(cause);
        }
      }
    }, executor);

    return result;
  }
}
