/*
 * Exposes the audio-becoming-noisy broadcast as an Observable over one shared subject. When the
 * first observer subscribes, the broadcast receiver is registered on the application context. Once
 * no observer remains after a termination or disposal, it is unregistered. While observers exist,
 * the receiver forwards each noisy broadcast as the shared NoisyEvent.
 */
package com.app.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import app.resources.Logger;

public class RxAudioNoisyReceiver {

    /**
     * One shared event object suffices because the event carries no data.
     */
    private static final NoisyEvent NOISY_EVENT = new NoisyEvent();

    private final io.reactivex.subjects.PublishSubject<NoisyEvent> noisySubject = io.reactivex.subjects.PublishSubject.create();
    private final Context appContext;
    private final String logTag = RxAudioNoisyReceiver.class.getSimpleName();

    /**
     * Double-brace initialization adds the single noisy action through an anonymous IntentFilter
     * subclass.
     */
    private IntentFilter noisyFilter = new IntentFilter() {{
        addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    }};

    BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // Events are dropped when the subject has no observers, for example between the last
            // dispose and the unregister call.
            if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY) && noisySubject.hasObservers()) {
                noisySubject.onNext(NOISY_EVENT);
            }
        }
    };

    public RxAudioNoisyReceiver(Context context) {
        // Keeps the application context, so registration does not depend on the lifetime of the
        // context passed in.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Called from doOnSubscribe before the new observer is counted by the subject, so only the
     * first subscriber triggers registration.
     */
    private void registerIfUnsubscribed(io.reactivex.disposables.Disposable addResult) throws Exception {
        if (!noisySubject.hasObservers()) {
            registerReceiver();
        }
    }

    /**
     * Runs from doFinally after the observer has left the subject, so the receiver is unregistered
     * only when the last observer is gone.
     */
    private void unregisterIfSubscribed() throws Exception {
        if (!noisySubject.hasObservers()) {
            unregisterReceiver();
        }
    }

    /**
     * Any exception is logged rather than thrown, so a registration failure does not fail the
     * subscription.
     */
    private void registerReceiver() {
        try {
            appContext.registerReceiver(noisyReceiver, noisyFilter);
        } catch (Exception e) {
            Logger.logError(logTag, e);
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException; it is
     * caught and logged here.
     */
    private void unregisterReceiver() {
        try {
            appContext.unregisterReceiver(noisyReceiver);
        } catch (Exception e) {
            Logger.logError(logTag, e);
        }
    }

    public static void unregisterQuietly(final RxAudioNoisyReceiver receiver) {
        try {
            receiver.unregisterIfSubscribed();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static void registerQuietly(final RxAudioNoisyReceiver receiver, final io.reactivex.disposables.Disposable addResult) {
        try {
            receiver.registerIfUnsubscribed(addResult);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Each call wraps the same subject, so all subscribers share one receiver registration.
     */
    public io.reactivex.Observable<NoisyEvent> observeNoisy() {
        return noisySubject.doOnSubscribe(new RegisterConsumer(this))
                .doFinally(new UnregisterAction(this));
    }

    // Rethrows any throwable unchanged, without wrapping checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable propagates as is; the return
        // type only allows throw rethrow(e).
        throw (T) thrown;
    }

    /**
     * Marker event type; the private constructor leaves NOISY_EVENT as the only instance.
     */
    public static class NoisyEvent {

        private NoisyEvent() {

        }

    }
}
