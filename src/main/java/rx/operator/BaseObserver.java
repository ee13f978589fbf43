package rx.operator;

import io.reactivex.internal.fuseable.QueueFuseable;
import io.reactivex.internal.fuseable.QueueSubscription;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import io.reactivex.FlowableSubscriber;

/**
 * Standard processor subscriber that keeps track of its subscription and deals with QueueSubscriptions of the source
 * as well.
 * 
 * @param <T>
 *            the value type of the source
 * @param <R>
 *            the value type of the target
 */
public abstract class BaseObserver<T, R> implements FlowableSubscriber<T>, QueueSubscription<R> {

  /** The actual subscriber receiving values from this subscriber. */
  protected final org.reactivestreams.Subscriber<? super R> downstream;

  /** The upstream subscription. */
  protected org.reactivestreams.Subscription upstream;

  /** Holds onto the queued version of the source if the {@code QueueSubscription} interface is supported or {@code null}. */
  protected QueueSubscription<T> queue;

  /**
   * Set once a terminal signal was passed to the downstream.
   */
  protected boolean done;

  /** The fusion mode established with the upstream, if any. */
  protected int sourceMode;



  /**
   * Construct the base subscriber and store the downstream subscriber.
   */
  public BaseObserver(org.reactivestreams.Subscriber<? super R> downstream) {
    this.downstream = downstream;
  }

  @Override
  public void onError(Throwable t) {
    if (done) {
      io.reactivex.plugins.RxJavaPlugins.onError(t);
      return;
    }
    done = true;
    downstream.onError(t);
  }

  @Override
  public final void onSubscribe(org.reactivestreams.Subscription s) {
    if (SubscriptionHelper.validate(this.upstream, s)) {
      this.upstream = s;
      if (s instanceof QueueSubscription) {
        this.queue = (QueueSubscription<T>) s;
      }

      /*
       * Forward to the downstream only if shouldForward() allows it.
       */
      if (shouldForward()) {

        /*
         * This will become our local subscription
         */
        downstream.onSubscribe(this);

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
  public void request(long n) {
    upstream.request(n);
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
    io.reactivex.exceptions.Exceptions.throwIfFatal(t);
    upstream.cancel();
    onError(t);
  }

  @Override
  public boolean isEmpty() {
    return queue.isEmpty();
  }

  @Override
  public void onComplete() {
    if (done) {
      return;
    }
    done = true;
    downstream.onComplete();
  }

  /**
   * Calls the upstream's {@code QueueSubscription.requestFusion(int)}.
   * 
   * @param mode
   *            the fusion mode requested
   * @return the established fusion mode, 0 if there is no queue or the mode has the BOUNDARY flag set
   */
  protected final int transitiveBoundaryFusion(final int mode) {
    QueueFuseable qs = this.queue;
    if (qs != null && (mode & QueueFuseable.BOUNDARY) == 0) {
      final int m = qs.requestFusion(mode);
      if (m != QueueFuseable.NONE) {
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
