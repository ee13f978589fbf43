/*
 * Turns Android audio focus into an RxJava stream of integer states. Each request method creates a
 * PublishSubject fed by a FocusChangeListener and defers the system focus request until
 * subscription. It then merges the mapped request code with later focus changes and abandons focus
 * in doFinally. requestFocus uses the listener-based AudioManager call, while
 * requestFocusWithAttributes builds an AudioFocusRequest.
 */
package com.app.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

public class AudioFocusController {

    private final AudioManager audioManager;

    public AudioFocusController(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The static helpers take the controller as an argument so that the separate Callable,
     * Function, Action and listener classes can reach private methods. Each one catches Throwable
     * and rethrows it unchanged.
     */
    public static io.reactivex.ObservableSource resolveGainRequestSafely(AudioFocusController controller, io.reactivex.subjects.PublishSubject subject, Integer focusGain) {
        try {
            return controller.resolveGainRequest(subject, focusGain);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static void abandonFocusRequestSafely(AudioFocusController controller, AudioFocusRequest focusRequest) {
        try {
            controller.abandonFocusRequest(focusRequest);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static io.reactivex.ObservableSource requestLegacyFocusSafely(AudioFocusController controller,
                                                  AudioManager.OnAudioFocusChangeListener listener,
                                                  int streamType, int durationHint) {
        try {
            return controller.requestLegacyFocus(listener, streamType, durationHint);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static void abandonLegacyFocusSafely(AudioFocusController controller,
                                                AudioManager.OnAudioFocusChangeListener listener) {
        try {
            controller.abandonLegacyFocus(listener);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Has no try block because notifyFocusChange declares no checked exception.
     */
    public static void dispatchFocusChange(AudioFocusController controller, io.reactivex.Observer subject, int focusChange) {
        controller.notifyFocusChange(subject, focusChange);
    }

    /**
     * Same as resolveGainRequestSafely, but used by GainRequestMapper on the AudioFocusRequest
     * path.
     */
    public static io.reactivex.ObservableSource resolveGainRequestFromSubject(AudioFocusController controller, io.reactivex.subjects.PublishSubject subject, Integer focusGain) {
        try {
            return controller.resolveGainRequestFromSubjectAlt(subject, focusGain);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static io.reactivex.ObservableSource requestAudioFocusSafely(AudioFocusController controller, AudioFocusRequest focusRequest) {
        try {
            return controller.requestAudioFocus(focusRequest);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * defer delays the AudioManager request until subscription, so each subscriber makes its own
     * request with the same listener. The mapped request code is emitted first, then the focus
     * changes that follow. doFinally abandons focus on completion, error or dispose.
     */
    @SuppressWarnings("deprecation")
    public io.reactivex.Observable<Integer> requestFocus(int streamType, int durationHint) {
        final io.reactivex.subjects.PublishSubject<Integer> subject = io.reactivex.subjects.PublishSubject.create();

        final AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = createFocusListener(subject);

        return io.reactivex.Observable.defer(new LegacyFocusRequestCallable(this, onAudioFocusChangeListener, streamType, durationHint))
                .flatMap(new SafeGainRequestMapper(this, subject))
                .doFinally(new AbandonListenerAction(this, onAudioFocusChangeListener));
    }

    // Returns Observable<Integer> state of audio focus
    public io.reactivex.Observable<Integer> requestFocusWithAttributes(int usage, int streamType, int durationHint) {
        // Focus changes that arrive while the subject has no observer yet are dropped, because a
        // PublishSubject does not replay.
        final io.reactivex.subjects.PublishSubject<Integer> subject = io.reactivex.subjects.PublishSubject.create();

        final AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = createFocusListener(subject);

        // The streamType argument is passed as the content type, so callers must supply an
        // AudioAttributes content-type value here.
        final AudioAttributes mAudioAttributes =
                new AudioAttributes.Builder()
                        .setContentType(streamType)
                        .setUsage(usage)
                        .build();

        // Delayed gain is refused for this request; AudioFocusRequest needs API level 26 or
        // higher.
        final AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(durationHint)
                .setAcceptsDelayedFocusGain(false)
                .setOnAudioFocusChangeListener(onAudioFocusChangeListener)
                .setAudioAttributes(mAudioAttributes)
                .build();

        return io.reactivex.Observable.defer(new FocusRequestCallable(this, audioFocusRequest))
                .flatMap(new GainRequestMapper(this, subject))
                .doFinally(new AbandonFocusAction(this, audioFocusRequest));
    }

    /**
     * createDefault gives merge the request code at once, so subscribers see that code first and
     * then each focus change. Example: a granted request followed by a transient loss yields 0,
     * then 5.
     */
    private io.reactivex.Observable<Integer> mergeFocusGain(int focusGain, io.reactivex.Observable<Integer> subject) {
        return io.reactivex.Observable.merge(io.reactivex.subjects.BehaviorSubject.createDefault(focusGain), subject);
    }

    /**
     * Codes 3 to 6 stay clear of the request codes 0 to 2, so one stream can carry both kinds. Any
     * focus change not listed, such as AUDIOFOCUS_GAIN_TRANSIENT, falls back to 4, the same as a
     * loss.
     */
    private int mapFocusChangeToState(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                return 3;
            case AudioManager.AUDIOFOCUS_LOSS:
                return 4;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                return 5;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                return 6;
            default:
                return 4;
        }
    }

    /**
     * Pushes the mapped state into the subject; if nobody is subscribed at that moment, the
     * PublishSubject drops it.
     */
    private void notifyFocusChange(io.reactivex.Observer<Integer> subject, int focusChange) {
        int state = mapFocusChangeToState(focusChange);

        subject.onNext(state);
    }

    private AudioManager.OnAudioFocusChangeListener createFocusListener(io.reactivex.Observer<Integer> subject) {
        return new FocusChangeListener(this, subject);
    }

    private io.reactivex.ObservableSource requestAudioFocus(AudioFocusRequest focusRequest) throws Exception {
        int result = audioManager.requestAudioFocus(focusRequest);
        return io.reactivex.Observable.just(mapFocusResult(result));
    }

    private io.reactivex.ObservableSource resolveGainRequestFromSubjectAlt(io.reactivex.subjects.PublishSubject subject, Integer focusGain) throws Exception {
        return mergeFocusGain(focusGain, subject);
    }

    private void abandonFocusRequest(AudioFocusRequest focusRequest) throws Exception {
        audioManager.abandonAudioFocusRequest(focusRequest);
    }

    @SuppressWarnings("deprecation")
    private io.reactivex.ObservableSource requestLegacyFocus(AudioManager.OnAudioFocusChangeListener listener,
                                      int streamType, int durationHint) throws Exception {
        int result = audioManager.requestAudioFocus(listener, streamType, durationHint);
        return io.reactivex.Observable.just(mapFocusResult(result));
    }

    private io.reactivex.ObservableSource resolveGainRequest(io.reactivex.subjects.PublishSubject subject, Integer focusGain) throws Exception {
        return mergeFocusGain(focusGain, subject);
    }

    @SuppressWarnings("deprecation")
    private void abandonLegacyFocus(AudioManager.OnAudioFocusChangeListener listener) throws Exception {
        audioManager.abandonAudioFocus(listener);
    }

    /**
     * Granted maps to 0 and delayed to 2; any other result, including failed, maps to 1.
     */
    private int mapFocusResult(int audioManagerResult) {
        switch (audioManagerResult) {
            case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                return 0;
            case AudioManager.AUDIOFOCUS_REQUEST_DELAYED:
                return 2;
            default:
                return 1;
        }
    }

    // Rethrows any throwable unchanged, without wrapping checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is. The
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }

}
