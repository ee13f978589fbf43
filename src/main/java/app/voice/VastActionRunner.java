/*
 * Runs the values of a dialog response one after another: opening links, dialing, sending SMS,
 * adding calendar events, firing tracking URLs, or playing audio or video. runActions builds a
 * queue of values and a continuation that takes the next value and hands itself to runIntent. Each
 * case of runIntent calls that continuation when it is done, either on a new thread or from a
 * player's stop or error state. The player field holds the player started last, and pausePlayback,
 * resumePlayback and stopPlayback act on it only in the matching state.
 */
package app.voice;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.instreamatic.adman.Adman;
import com.instreamatic.vast.model.VASTFile;
import com.instreamatic.vast.model.VASTInline;
import com.instreamatic.vast.model.VASTMedia;
import com.instreamatic.vast.model.VASTTrackingEvent;
import com.instreamatic.vast.model.VASTValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.audio.AndroidAudioPlayer;
import ad.audio.AudioPlayer;
import calendar.CalendarHelper;
import event.PlayerEventSource;
import intents.IntentLauncher;
import util.ConnectionUtils;
import util.IntentUtils;
import vast.Tracker;
import vast.VastCreative;
import ad.audio.AdPlayer;

public class VastActionRunner {

    private static final String TAG =  "Adman." + VastActionRunner.class.getSimpleName();

    private final VastCreative mediaSelector;
    private final Adman adman;
    private final IntentLauncher intentLauncher;

    /**
     * Shared by the play methods and the pause, resume and stop calls. playAudio's listener clears
     * it on stop or error; playVideo's does not.
     */
    private AudioPlayer player;

    public VastActionRunner(VastCreative mediaSelector, Adman adman) {
        this.mediaSelector = mediaSelector;
        this.adman = adman;
        this.intentLauncher = adman.x();
    }

    private void startThread(Runnable r) {
        // Each continuation starts on a fresh thread, so a long chain of values does not nest each
        // step inside the previous one's call stack.
        new Thread(r).start();
    }

    /**
     * The continuation fires only from the listener, when the state is STOPPED or ERROR. It runs
     * on whatever thread delivers that state.
     */
    private void playAudio(Context context, String url, final Runnable r) {
        player = new AndroidAudioPlayer(context, url, true);
        final AndroidAudioPlayer ap = (AndroidAudioPlayer) player;
        ap.setTagSuffix("response");
        ap.setStateListener(new AudioPlayer.StateListener() {
            @Override
            public void onStateChanged(AudioPlayer.PlayerState state) {
                new StringBuilder().append("onStateChange: ").append(state.name());
                switch (state) {
                    case STOPPED:
                    case ERROR:
                        // Clearing the field before continuing makes pausePlayback, resumePlayback
                        // and stopPlayback return false once the response audio has ended.
                        player = null;
                        r.run();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void playVideo(Context context, VASTMedia portrait, VASTMedia landscape, boolean isVertical, final Runnable r) {
        // Video reuses the player object from adman.f() instead of creating one. Its states are
        // forwarded as PlayerEventSource events through adman.J().c with TAG as source, except
        // PLAYING, which is sent without one.
        player = adman.f();
        final AdPlayer vp = (AdPlayer)player;
        vp.setMedia(portrait, landscape, isVertical);
        vp.setLogSuffix("response");
        vp.setStateListener(new AudioPlayer.StateListener() {
            @Override
            public void onStateChanged(AudioPlayer.PlayerState state) {
                new StringBuilder().append("onStateChange: ").append(state.name());
                switch (state) {
                    case STOPPED:
                    case ERROR:
                        adman.J().c(new PlayerEventSource(PlayerEventSource.Event.COMPLETE, TAG));
                        r.run();
                        break;
                    case PREPARE:
                        adman.J().c(new PlayerEventSource(PlayerEventSource.Event.PREPARE, TAG));
                        break;
                    case READY:
                        adman.J().c(new PlayerEventSource(PlayerEventSource.Event.READY, TAG));
                        break;
                    case BUFFERING:
                        adman.J().c(new PlayerEventSource(PlayerEventSource.Event.BUFFERING, TAG));
                        break;
                    case PLAYING:
                        adman.J().c(new PlayerEventSource(PlayerEventSource.Event.PLAYING));
                        break;
                    case PAUSED:
                        adman.J().c(new PlayerEventSource(PlayerEventSource.Event.PAUSE, TAG));
                    default:
                        break;
                }
            }
        });
    }

    public boolean pausePlayback() {
        // Only a playing player is paused; in any other state, or with no player, it returns false
        // and changes nothing.
        if (player != null && player.getState() == AudioPlayer.PlayerState.PLAYING) {
            player.pause();
            return true;
        }
        return false;
    }

    public boolean resumePlayback() {
        if (player != null && player.getState() == AudioPlayer.PlayerState.PAUSED) {
            player.resume();
            return true;
        }
        return false;
    }

    /**
     * Dispatches on the kind string value.a, and each kind casts value to its own subclass. r is
     * passed on in every branch, either to a new thread or to a player listener that runs it on
     * stop or error.
     */
    public void runIntent(final Context context, final VASTValues.Value value, final boolean repeat, final String action, final String sender, final Runnable r) {
        new StringBuilder().append("Run intent: action ").append(action).append("; sender ").append(sender).append("; value ")
                .append(value);
        try {
            switch (value.a) {
                case "link": {
                    String url = ((VASTValues.TextValue) value).b;

                    // When the launcher can open intents itself, it receives a ready-made intent.
                    // Otherwise the helper uses the launcher's host context, or the given context
                    // when that is null.
                    if (intentLauncher.canOpenDirectly()) {
                        intentLauncher.open(IntentUtils.linkIntent(url));
                    } else {
                        Context ctx = intentLauncher.getHostContext();
                        IntentUtils.openLink(ctx != null ? ctx : context, url);
                    }

                    startThread(r);
                }
                break;

                case "phone": {
                    String phone = ((VASTValues.TextValue) value).b;

                    if (intentLauncher.canOpenDirectly()) {
                        intentLauncher.open(IntentUtils.phoneIntent(phone));
                    } else {
                        Context ctx = intentLauncher.getHostContext();
                        IntentUtils.dial(ctx != null ? ctx : context, phone);
                    }

                    startThread(r);
                }
                break;

                case "phone+text": {
                    // The text is split on "|" into the parts handed to the SMS helper.
                    String[] text = ((VASTValues.TextValue) value).b.split("\\|");

                    if (intentLauncher.canOpenDirectly()) {
                        intentLauncher.open(IntentUtils.smsIntent(text));
                    } else {
                        Context ctx = intentLauncher.getHostContext();
                        IntentUtils.sendSms(ctx != null ? ctx : context, text);
                    }

                    startThread(r);
                }
                break;

                case "audio": {
                    playAudio(context, ((VASTValues.TextValue) value).b, r);
                }
                break;

                case "calendar": {
                    VASTValues.CalendarValue calendarValue = (VASTValues.CalendarValue) value;
                    CalendarHelper.addEvent(context, calendarValue.b);
                    startThread(r);
                }
                break;

                case "tracking_events": {
                    List<VASTTrackingEvent> events = ((VASTValues.TrackingValue) value).b;
                    // Example: action "yes" and sender "voice" give "response_yes_voice", and a
                    // null sender gives just "response_yes". Every tracking event with that name
                    // has its URL sent.
                    String key = sender != null ? "response_" + action + "_" + sender : "response_" + action;
                    for (VASTTrackingEvent event : events) {
                        if (event.a.equals(key)) {
                            Tracker.sendUrl(event.b);
                        }
                    }
                    startThread(r);
                }
                break;

                case "media": {
                    final Context ctx = context;
                    // Media selection runs later on the main thread through the main looper, so
                    // runIntent returns before it happens.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            VASTInline inline = adman.d();
                            boolean hasVideo = (inline != null && inline.d());

                            if (hasVideo) {
                                VASTMedia portrait = mediaSelector.findMedia(((VASTValues.MediaValue) value).b, "portrait");
                                VASTMedia landscape = mediaSelector.findMedia(((VASTValues.MediaValue) value).b, "landscape");

                                // ConnectionUtils.isWifi decides which of the two orientations
                                // must be non-null for video to play. playVideo then receives
                                // both, and the repeat flag as its isVertical argument.
                                VASTMedia media = ConnectionUtils.isWifi(ctx) ? portrait : landscape;
                                if (media != null) {
                                    playVideo(ctx, portrait, landscape, repeat, r);
                                } else {
                                    startThread(r);
                                }
                            } else {
                                VASTFile media = mediaSelector.findMedia(((VASTValues.MediaValue) value).b, null);
                                if (media != null) {
                                    playAudio(ctx, media.a, r);
                                } else {
                                    startThread(r);
                                }
                            }
                        }
                    });
                }
                break;

                case "repeat": {
                    startThread(r);
                }
                break;

                default:
                    startThread(r);
                    break;
            }
        } catch (ActivityNotFoundException e) {
            // A missing activity still advances the chain, so later values still run.
            startThread(r);
        }
    }

    public boolean stopPlayback() {
        if (player != null && player.getState() == AudioPlayer.PlayerState.PLAYING) {
            player.stop();
            return true;
        }
        return false;
    }

    public void runActions(final Context context, final VASTValues values, final boolean isRepeat, final String action, final Runnable r) {
        // With no values, the final callback runs at once on the caller's thread.
        if (values.c.length <= 0) {
            r.run();
            return;
        }

        VASTInline inline = adman.d();
        // inline.d() is read once here, so every step of the chain uses the inline that was
        // current when it started.
        final boolean isVertical = (inline != null && inline.d());

        final List<VASTValues.Value> remaining = new ArrayList<VASTValues.Value>(Arrays.asList(values.c));
        // The anonymous Runnable is its own continuation: each run takes the next value and passes
        // this to runIntent, whose branch calls it again when done, until the queue is empty and r
        // runs.
        new Runnable() {
            @Override
            public void run() {
                if (remaining.size() > 0) {
                    VASTValues.Value value = remaining.remove(0);
                    // a leading link is skipped when more values follow
                    if (isVertical && remaining.size() > 0 && value.a.equals("link")) {
                        value = remaining.remove(0);
                    }
                    // values.a goes into runIntent's action parameter and this method's action
                    // into its sender parameter, which together form the tracking key.
                    runIntent(context, value, isRepeat, values.a, action, this);
                } else {
                    r.run();
                }
            }
        }.run();
    }
}
