/*
 * Stands between an upstream source and a downstream subscriber, handing itself to the downstream
 * as its Subscription. Requests made before the upstream arrives accumulate in requested and are
 * replayed by deferredSetOnce. HalfSerializer, using this AtomicInteger as its work counter and
 * errors as the shared error holder, keeps onNext, onError and onComplete from overlapping at the
 * downstream.
 */
package rx.operator;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.internal.util.HalfSerializer;

import io.reactivex.FlowableSubscriber;

/**
 * Subscriber that serializes the signals to the downstream, allows onSubscribe at most once
 * and accepts only positive request amounts.
 * 
 * @param <T>
 *            the value type dealt with
 */
public class RequestingSubscriber<T> extends AtomicInteger implements FlowableSubscriber<T>, org.reactivestreams.Subscription {

  private static final long serialVersionUID = -4945028590049415624L;

  final org.reactivestreams.Subscriber<? super T> downstream;

  final io.reactivex.internal.util.AtomicThrowable errors;

  final AtomicLong requested;
  
  final AtomicReference<org.reactivestreams.Subscription> subscription;
  
  /**
   * Flipped once by the first onSubscribe, so any later upstream is rejected.
   */
  final AtomicBoolean subscribed;

  /**
   * Set by terminal signals so that a later cancel leaves the upstream subscription untouched.
   */
  volatile boolean done;

  /**
   * Create a subscriber with the given downstream.
   * 
   * @param downstream
   *            the downstream
   */
  public RequestingSubscriber(org.reactivestreams.Subscriber<? super T> downstream) {
    this.downstream = downstream;
    this.errors = new io.reactivex.internal.util.AtomicThrowable();
    this.requested = new AtomicLong();
    this.subscription = new AtomicReference<org.reactivestreams.Subscription>();
    this.subscribed = new AtomicBoolean();
  }

  @Override
  public void onError(Throwable t) {
    done = true;
    HalfSerializer.onError(downstream, t, this, errors);
  }

  @Override
  public void onSubscribe(org.reactivestreams.Subscription s) {
    if (subscribed.compareAndSet(false, true)) {
      // The downstream gets its Subscription before the upstream is stored, so a request it makes
      // right away waits in requested until deferredSetOnce forwards it.
      downstream.onSubscribe(this);
      io.reactivex.internal.subscriptions.SubscriptionHelper.deferredSetOnce(subscription, requested, s);
    } else {
      // The extra upstream is cancelled, the first one too, and the downstream receives the error.
      s.cancel();
      cancel();
      onError(new IllegalStateException("§2.12 violated: onSubscribe must be called at most once"));
    }
  }

  @Override
  public void onNext(T t) {
    HalfSerializer.onNext(downstream, t, this, errors);
  }

  @Override
  public void cancel() {
    if (!done) {
      io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(subscription);
    }
  }

  @Override
  public void request(long n) {
    if (n <= 0) {
      // Zero or negative amounts cancel the upstream and fail the downstream, e.g. request(0) ends
      // the stream with IllegalArgumentException.
      cancel();
      onError(new IllegalArgumentException("§3.9 violated: positive request amount required but it was " + n));
    } else {
      io.reactivex.internal.subscriptions.SubscriptionHelper.deferredRequest(subscription, requested, n);
    }
  }

  @Override
  public void onComplete() {
    done = true;
    HalfSerializer.onComplete(downstream, this, errors);
  }

}
