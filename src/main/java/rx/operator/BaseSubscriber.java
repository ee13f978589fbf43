package rx.operator;

import fl.e_2;
import fl.f_2;

import ql.g_2;

/**
 * Standard processor subscriber that keeps track of its subscription and deals with QueueSubscriptions of the source
 * as well.
 * 
 * @param <T>
 *            the value type of the source
 * @param <R>
 *            the value type of the target
 */
public abstract class BaseSubscriber<T, R> implements fl.a_2<T>, f_2<R> {
  /** The actual subscriber receiving values from this subscriber. */
  protected final fl.a_2<? super R> downstream;

  /** The upstream subscription. */
  protected wn.c_2 upstream;

  /**
   * Holds onto the queued version of the source if the {@code f_2} interface is supported or {@code null}.
   */
  protected f_2<T> queue;

  /**
   * Set once a terminal signal was passed to the downstream.
   */
  protected boolean done;

  /**
   * The fusion mode established with the upstream, if any.
   */
  protected int sourceMode;

  /**
   * Construct the base subscriber and store the downstream subscriber.
   */
  public BaseSubscriber(fl.a_2<? super R> downstream) {
    this.downstream = downstream;
  }

  @Override
  public void a(Throwable t) {
    if (done) {
      ul.a_2.q(t);
      return;
    }
    done = true;
    downstream.a(t);
  }

  @Override
  public final void b(wn.c_2 s) {
    if (g_2.m(upstream, s)) {
      this.upstream = s;
      if (s instanceof f_2) {
        this.queue = (f_2) s;
      }

      /*
       * Forward to the downstream only if shouldForward() allows it.
       */
      if (shouldForward()) {

        /*
         * This will become our local Subscription
         */
        downstream.b(this);

        /*
         * This method can be overridden, for example,
         * to query the queue interface of the upstream source.
         */
        afterSubscribe();
      }
    }
  }

  @Override
  public void cancel() {
    upstream.cancel();
  }

  @Override
  public void clear() {
    queue.clear();
  }

  @Override
  public void e(long n) {
    upstream.e(n);
  }

  /**
   * If subscription requires a specific queue subscription, override this method to request the mode from the upstream
   * via {@link #requestFusion(int)}.
   */
  protected void afterSubscribe() {
    // default empty
  }

  /**
   * Check if the subscription should be forwarded to the downstream. In cases the subscriber class
   * requires to delay or check the subscription itself, override this method and do postpone the
   * downstream's onSubscribe call.
   * 
   * @return true if the downstream's onSubscribe should be called now
   */
  protected boolean shouldForward() {
    return true;
  }

  /**
   * Method called by the processing implementations if an exception occurs.
   * 
   * @param t
   *            the exception to report
   */
  protected final void fail(Throwable t) {
    bl.b_2.b(t);
    upstream.cancel();
    a(t);
  }

  @Override
  public boolean isEmpty() {
    return queue.isEmpty();
  }

  @Override
  public void j() {
    if (done) {
      return;
    }
    done = true;
    downstream.j();
  }

  /**
   * Calls the {@code e_2.f(int)}.
   * 
   * @param mode
   *            the fusion mode requested
   * @return the established fusion mode, 0 if there is no queue or the mode has flag 4 set
   */
  protected final int requestFusion(final int mode) {
    e_2 qs = this.queue;
    if (qs != null && (mode & 4) == 0) {
      final int m = qs.f(mode);
      if (m != 0) {
        sourceMode = m;
      }
      return m;
    }
    return 0;
  }

  @Override
  public final boolean offer(R element) {
    throw new UnsupportedOperationException("Should not be called!");
  }

}
