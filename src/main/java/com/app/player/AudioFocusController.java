package com.app.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * Requests audio focus and reports results and later focus changes as Integer values: 0 to 2 for
 * request results, 3 to 6 for focus changes.
 */
public class AudioFocusController {

    private final AudioManager audioManager;

    public AudioFocusController(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * These static helpers are the entry points for the small callback classes; they let checked
     * exceptions from the private methods out without wrapping.
     */
    public static wk.q_2 resolveGainRequestSafely(AudioFocusController controller, wl.b_2 subject, Integer focusGain) {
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

    public static wk.q_2 requestLegacyFocusSafely(AudioFocusController controller,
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
     * Called from FocusChangeListener for each focus change that AudioManager reports.
     */
    public static void dispatchFocusChange(AudioFocusController controller, wk.s_2 subject, int focusChange) {
        controller.notifyFocusChange(subject, focusChange);
    }

    public static wk.q_2 resolveGainRequestFromSubject(AudioFocusController controller, wl.b_2 subject, Integer focusGain) {
        try {
            return controller.resolveGainRequestFromSubjectAlt(subject, focusGain);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static wk.q_2 requestAudioFocusSafely(AudioFocusController controller, AudioFocusRequest focusRequest) {
        try {
            return controller.requestAudioFocus(focusRequest);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Legacy path. The same listener instance must be used both to request and to abandon, because
     * the deprecated abandonAudioFocus matches focus by listener.
     */
    @SuppressWarnings("deprecation")
    public wk.n_2<Integer> requestFocus(int streamType, int durationHint) {
        // A new subject and listener are created for every call, so separate requests never share
        // focus states.
        final wl.b_2<Integer> subject = wl.b_2.H0();

        final AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = createFocusListener(subject);

        return wk.n_2.w(new LegacyFocusRequestCallable(this, onAudioFocusChangeListener, streamType, durationHint))
                .P(new SafeGainRequestMapper(this, subject))
                .D(new AbandonListenerAction(this, onAudioFocusChangeListener));
    }

    // Returns Observable<Integer> state of audio focus
    public wk.n_2<Integer> requestFocusWithAttributes(int usage, int streamType, int durationHint) {
        final wl.b_2<Integer> subject = wl.b_2.H0();

        final AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = createFocusListener(subject);

        // streamType is passed to setContentType, so callers must supply an AudioAttributes
        // content type value here.
        final AudioAttributes mAudioAttributes =
                new AudioAttributes.Builder()
                        .setContentType(streamType)
                        .setUsage(usage)
                        .build();

        // AudioFocusRequest needs API 26 or later. With delayed gain refused, the request result
        // is granted or failed and never delayed.
        final AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(durationHint)
                .setAcceptsDelayedFocusGain(false)
                .setOnAudioFocusChangeListener(onAudioFocusChangeListener)
                .setAudioAttributes(mAudioAttributes)
                .build();

        // This same request object is passed to AbandonFocusAction, since abandonAudioFocusRequest
        // must receive the request that was granted.
        return wk.n_2.w(new FocusRequestCallable(this, audioFocusRequest))
                .P(new GainRequestMapper(this, subject))
                .D(new AbandonFocusAction(this, audioFocusRequest));
    }

    /**
     * focusGain is the mapped request result from 0 to 2; the subject carries the later states
     * from 3 to 6.
     */
    private wk.n_2<Integer> mergeFocusGain(int focusGain, wk.n_2<Integer> subject) {
        return wk.n_2.g0(wl.a_2.H0(focusGain), subject);
    }

    /**
     * Unlisted changes, such as AUDIOFOCUS_GAIN_TRANSIENT, fall to 4, the same value as a full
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

    private void notifyFocusChange(wk.s_2<Integer> subject, int focusChange) {
        int state = mapFocusChangeToState(focusChange);

        subject.c(state);
    }

    private AudioManager.OnAudioFocusChangeListener createFocusListener(wk.s_2<Integer> subject) {
        return new FocusChangeListener(this, subject);
    }

    /**
     * A synchronous AudioManager call, made only when FocusRequestCallable runs.
     */
    private wk.q_2 requestAudioFocus(AudioFocusRequest focusRequest) throws Exception {
        int result = audioManager.requestAudioFocus(focusRequest);
        return wk.n_2.e0(mapFocusResult(result));
    }

    private wk.q_2 resolveGainRequestFromSubjectAlt(wl.b_2 subject, Integer focusGain) throws Exception {
        return mergeFocusGain(focusGain, subject);
    }

    private void abandonFocusRequest(AudioFocusRequest focusRequest) throws Exception {
        audioManager.abandonAudioFocusRequest(focusRequest);
    }

    @SuppressWarnings("deprecation")
    private wk.q_2 requestLegacyFocus(AudioManager.OnAudioFocusChangeListener listener,
                                      int streamType, int durationHint) throws Exception {
        int result = audioManager.requestAudioFocus(listener, streamType, durationHint);
        return wk.n_2.e0(mapFocusResult(result));
    }

    private wk.q_2 resolveGainRequest(wl.b_2 subject, Integer focusGain) throws Exception {
        return mergeFocusGain(focusGain, subject);
    }

    @SuppressWarnings("deprecation")
    private void abandonLegacyFocus(AudioManager.OnAudioFocusChangeListener listener) throws Exception {
        audioManager.abandonAudioFocus(listener);
    }

    /**
     * GRANTED becomes 0 and DELAYED becomes 2; every other result, including FAILED, becomes 1.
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
        throw (T) thrown;
    }

}
