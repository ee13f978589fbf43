package rx.operator;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import rl.g_2;

import wk.h_2;

/**
 * Subscriber that serializes the signals to the downstream, allows onSubscribe at most once
 * and accepts only positive request amounts.
 * 
 * @param <T>
 *            the value type dealt with
 */
public class RequestingSubscriber<T> extends AtomicInteger implements h_2<T>, wn.c_2 {

  private static final long serialVersionUID = -4945028590049415624L;

  final wn.b_2<? super T> downstream;

  final rl.c_2 errors;

  final AtomicLong requested;
  
  final AtomicReference<wn.c_2> subscription;
  
  final AtomicBoolean subscribed;

  volatile boolean done;

  /**
   * Create a subscriber with the given downstream.
   * 
   * @param downstream
   *            the downstream
   */
  public RequestingSubscriber(wn.b_2<? super T> downstream) {
    this.downstream = downstream;
    this.errors = new rl.c_2();
    this.requested = new AtomicLong();
    this.subscription = new AtomicReference<wn.c_2>();
    this.subscribed = new AtomicBoolean();
  }

  @Override
  public void a(Throwable t) {
    done = true;
    g_2.d(downstream, t, this, errors);
  }

  @Override
  public void b(wn.c_2 s) {
    if (subscribed.compareAndSet(false, true)) {
      downstream.b(this);
      ql.g_2.c(subscription, requested, s);
    } else {
      s.cancel();
      cancel();
      a(new IllegalStateException("§2.12 violated: onSubscribe must be called at most once"));
    }
  }

  @Override
  public void c(T t) {
    g_2.f(downstream, t, this, errors);
  }

  @Override
  public void cancel() {
    if (!done) {
      ql.g_2.a(subscription);
    }
  }

  @Override
  public void e(long n) {
    if (n <= 0) {
      cancel();
      a(new IllegalArgumentException("§3.9 violated: positive request amount required but it was " + n));
    } else {
      ql.g_2.b(subscription, requested, n);
    }
  }

  @Override
  public void j() {
    done = true;
    g_2.b(downstream, this, errors);
  }

}
