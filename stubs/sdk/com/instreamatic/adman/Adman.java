/*
 * Stand-in for the Instreamatic Adman SDK (com.instreamatic.adman, not served here): the audio-ad
 * instance (the app calls its members d, f, J, q, z, b, k, x, H and F by these short names).
 *
 * Its flow: preload() requests the ads (the local ad source answers with its VAST document, which
 * VASTParser reads), start() plays them one after another (impression and tracking sent, player
 * events and state changes dispatched on J()), each ends by completing or by skip(), and then the
 * break is over (ModuleState COMPLETED, SKIPPED or FAILED). Modules (the views of the ad, the voice
 * module) are added with addModule and hear the events they name. A UiEvent on J() pauses, resumes,
 * skips or opens the ad's link. Player callbacks are handled on the main thread.
 */
package com.instreamatic.adman;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.instreamatic.vast.VASTParser;
import com.instreamatic.vast.model.VASTInline;
import com.instreamatic.vast.model.VASTMedia;
import com.instreamatic.vast.model.VASTTrackingEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ad.audio.AdPlayer;
import ad.audio.AndroidAudioPlayer;
import ad.audio.AudioPlayer;
import ad.audio.TimerPlayer;
import app.voice.VoiceController;
import banner.BannerModule;
import banner.PlayerEvent;
import event.EventDispatcher;
import event.EventListener;
import event.EventType2;
import event.ModuleEvent;
import event.ModuleState;
import event.PlayerEventSource;
import event.UiEvent;
import intents.IntentLauncher;
import module.BaseModule;
import suitable.Suitability;
import util.IntentUtils;
import vast.Tracker;
import vast.VastCreative;

public class Adman implements UiEvent.UiEventListener, PlayerEvent.BannerEventListener {
    private static final String TAG = "Adman";

    private final Context context;
    private final AdmanRequest request;
    private final EventDispatcher dispatcher = new EventDispatcher();
    private final IntentLauncher intentLauncher;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BaseModule> modules = new LinkedHashMap<>();
    private final Map<String, Suitability.Checker> checkers = new HashMap<>();
    private final Map<String, Suitability.State> suitability = new HashMap<>();

    private List<VASTInline> ads = Collections.emptyList();
    private int adIndex = -1;
    private boolean started;
    private VASTInline currentAd;
    private VastCreative creative;
    private AudioPlayer player;
    private AdSession session;

    public Adman(Context context, AdmanRequest request) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.request = request;
        this.intentLauncher = new IntentLauncher(this.context);
        dispatcher.addListener(UiEvent.TYPE, this);
        dispatcher.addListener(PlayerEvent.TYPE, this);
        addModule(new VoiceController());
    }

    public AdmanRequest getRequest() {
        return request;
    }

    public Context getContext() {
        return context;
    }

    public void addModule(BaseModule module) {
        removeModule(module.getId());
        modules.put(module.getId(), module);
        for (EventType2 type : module.getRequiredEvents()) {
            dispatcher.addListener(type, (EventListener) module);
        }
        module.onAdmanAttached(this);
    }

    public void removeModule(String id) {
        BaseModule module = modules.remove(id);
        if (module != null) {
            dispatcher.removeAll((EventListener) module);
            checkers.remove(id);
            suitability.remove(id);
            module.onDestroy();
        }
    }

    /** Requests the ads; READY when there are some, NONE when the answer has none, FAILED when it can't be read. */
    public void preload() {
        dispatcher.c(new ModuleState(ModuleState.Type.PREPARE));
        try {
            ads = new VASTParser().parse(LocalAdSource.load(request));
        } catch (VASTParser.VASTException e) {
            Log.e(TAG, "Failed to load ads", e);
            ads = Collections.emptyList();
            dispatcher.c(new ModuleState(ModuleState.Type.FAILED));
            return;
        }
        adIndex = -1;
        dispatcher.c(new ModuleState(ads.isEmpty() ? ModuleState.Type.NONE : ModuleState.Type.READY));
    }

    /** Whether ads have been loaded and not played yet. */
    public boolean isLoaded() {
        return !started && adIndex < 0 && !ads.isEmpty();
    }

    /** Plays the loaded ads (loading them first when there are none). */
    public void start() {
        if (started) {
            return;
        }
        if (!isLoaded()) {
            preload();
            if (!isLoaded()) {
                return;
            }
        }
        started = true;
        playAd(0);
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null) {
            player.resume();
        }
    }

    /** Skips the current ad: the next one of the break plays, or the break ends as SKIPPED. */
    public void skip() {
        if (!started || currentAd == null) {
            return;
        }
        track("skip");
        endAd(ModuleState.Type.SKIPPED);
    }

    /** Ends whatever plays and lets go of the modules. */
    public void release() {
        stopPlayer();
        started = false;
        currentAd = null;
        ads = Collections.emptyList();
        for (String id : new ArrayList<>(modules.keySet())) {
            removeModule(id);
        }
    }

    /** Whether an ad break is running (started and not yet over). */
    public boolean isPlaying() {
        return started;
    }

    /** The current ad, or null. */
    public VASTInline d() {
        return currentAd;
    }

    /** The player of the current ad, or null. */
    public AudioPlayer f() {
        return player;
    }

    /** The event dispatcher. */
    public EventDispatcher J() {
        return dispatcher;
    }

    /** The creative selector of the current ad, or null. */
    public VastCreative q() {
        return creative;
    }

    /** The module with this id when it is of this class, else null. */
    public <T> T z(String id, Class<T> moduleClass) {
        BaseModule module = modules.get(id);
        return moduleClass.isInstance(module) ? moduleClass.cast(module) : null;
    }

    /** Opens the current ad's link (its click-through) and sends its click tracking. */
    public void b() {
        VASTInline ad = currentAd;
        if (ad == null || ad.clickThrough == null) {
            return;
        }
        Tracker.sendUrls(ad.clickTracking);
        if (intentLauncher.canOpenDirectly()) {
            intentLauncher.open(IntentUtils.linkIntent(ad.clickThrough));
        } else {
            IntentUtils.openLink(context, ad.clickThrough);
        }
    }

    /** Whether the current ad is a voice ad. */
    public boolean k() {
        return currentAd != null && currentAd.e();
    }

    /** Starts the intents of the ad (set its activity on it to start them from there). */
    public IntentLauncher x() {
        return intentLauncher;
    }

    /** The state the module's checker gave for the current ad, or null when none was given. */
    public Suitability.State H(String moduleId) {
        return suitability.get(moduleId);
    }

    /** Keeps the module's checker (asked again for each new ad) and, when evaluate is set, asks it now. */
    public void F(String moduleId, Suitability.Checker checker, boolean evaluate) {
        checkers.put(moduleId, checker);
        if (evaluate && currentAd != null) {
            suitability.put(moduleId, checker.check(currentAd));
        }
    }

    @Override
    public void onUiEvent(UiEvent event) {
        switch (event.getType()) {
            case CLICK:
                b();
                break;
            case PAUSE:
                pause();
                break;
            case RESUME:
                resume();
                break;
            case SKIP:
                skip();
                break;
            default:
                // The answers of a voice ad are the voice module's.
                break;
        }
    }

    @Override
    public void onBannerEvent(PlayerEvent event) {
        if (event.getType() == PlayerEvent.BannerEventType.SHOW && currentAd != null) {
            for (VASTTrackingEvent tracking : currentAd.companionTracking) {
                if ("creativeView".equals(tracking.a)) {
                    Tracker.sendUrl(tracking.b);
                }
            }
        }
    }

    private void playAd(int index) {
        adIndex = index;
        currentAd = ads.get(index);
        creative = new VastCreative(context, currentAd);
        suitability.clear();
        for (Map.Entry<String, Suitability.Checker> checker : checkers.entrySet()) {
            suitability.put(checker.getKey(), checker.getValue().check(currentAd));
        }
        dispatcher.c(new ModuleEvent(ModuleEvent.Type.UPDATE_CURRENT_AD, currentAd));

        session = new AdSession(currentAd);
        player = createPlayer(currentAd, session);
        if (player == null) {
            Log.e(TAG, "No media to play in ad " + currentAd.id);
            endAd(ModuleState.Type.FAILED);
        }
    }

    /**
     * An HLS stream plays in the ExoPlayer-based AdPlayer, another media file in the MediaPlayer-based
     * one; an ad without media (a voice dialog alone) runs for its duration on a timer.
     */
    private AudioPlayer createPlayer(VASTInline ad, AdSession listener) {
        VASTMedia media = creative.findMedia(null, null);
        if (media == null) {
            return ad.duration > 0 ? new TimerPlayer(ad.duration, true, listener, listener, listener) : null;
        }
        if (media.isStream()) {
            return new AdPlayer(context, media, media, false, true, 0, listener, listener, listener);
        }
        return new AndroidAudioPlayer(context, media.a, true, AudioManager.STREAM_MUSIC, listener, listener, listener);
    }

    /** Ends the current ad: the next one plays, or the break ends with the given state. */
    private void endAd(ModuleState.Type endState) {
        stopPlayer();
        dispatcher.c(new PlayerEventSource(PlayerEventSource.Event.COMPLETE, TAG));
        boolean next = endState != ModuleState.Type.FAILED && adIndex + 1 < ads.size();
        if (next) {
            playAd(adIndex + 1);
        } else {
            started = false;
        }
        for (BaseModule module : new ArrayList<>(modules.values())) {
            if (module instanceof BannerModule) {
                ((BannerModule) module).onAdCompleted();
            }
        }
        if (!next) {
            dispatcher.c(new ModuleState(endState));
            currentAd = null;
            creative = null;
            ads = Collections.emptyList();
            adIndex = -1;
        }
    }

    private void stopPlayer() {
        if (session != null) {
            session.active = false;
            session = null;
        }
        if (player != null) {
            player.dispose();
            player = null;
        }
    }

    private void track(String event) {
        if (currentAd != null) {
            Tracker.sendUrls(currentAd.trackingUrls(event));
        }
    }

    /** The player's callbacks for one ad; they count only while it is the current one. */
    private class AdSession implements AudioPlayer.StateListener, AudioPlayer.ProgressListener, AudioPlayer.StopListener {
        private final VASTInline ad;
        private volatile boolean active = true;
        private boolean begun;
        private boolean skippable;
        private int quartiles;

        AdSession(VASTInline ad) {
            this.ad = ad;
        }

        @Override
        public void onStateChanged(final AudioPlayer.PlayerState state) {
            mainHandler.post(() -> {
                if (active) {
                    handleState(state);
                }
            });
        }

        @Override
        public void onProgress(final int position, final int duration) {
            mainHandler.post(() -> {
                if (active) {
                    handleProgress(position, duration);
                }
            });
        }

        @Override
        public void onStopped() {
            mainHandler.post(() -> {
                if (active) {
                    completed();
                }
            });
        }

        private void handleState(AudioPlayer.PlayerState state) {
            switch (state) {
                case PREPARE:
                    dispatcher.c(new PlayerEventSource(PlayerEventSource.Event.PREPARE, TAG));
                    break;
                case READY:
                    dispatcher.c(new PlayerEventSource(PlayerEventSource.Event.READY, TAG));
                    break;
                case BUFFERING:
                    dispatcher.c(new PlayerEventSource(PlayerEventSource.Event.BUFFERING, TAG));
                    break;
                case PLAYING:
                    if (!begun) {
                        begun = true;
                        Tracker.sendUrls(ad.impressions);
                        track("start");
                        dispatcher.c(new ModuleState(ModuleState.Type.STARTED));
                        dispatcher.c(new PlayerEventSource(PlayerEventSource.Event.PLAYING, TAG));
                    } else {
                        track("resume");
                        dispatcher.c(new ModuleState(ModuleState.Type.RESUMED));
                        dispatcher.c(new PlayerEventSource(PlayerEventSource.Event.PLAY, TAG));
                    }
                    break;
                case PAUSED:
                    track("pause");
                    dispatcher.c(new ModuleState(ModuleState.Type.PAUSED));
                    dispatcher.c(new PlayerEventSource(PlayerEventSource.Event.PAUSE, TAG));
                    break;
                case STOPPED:
                    completed();
                    break;
                case ERROR:
                    track("error");
                    dispatcher.c(new PlayerEventSource(PlayerEventSource.Event.FAILED, TAG));
                    endAd(ModuleState.Type.FAILED);
                    break;
            }
        }

        private void handleProgress(int position, int duration) {
            dispatcher.c(new PlayerEventSource(PlayerEventSource.Event.PROGRESS, TAG));
            if (!skippable && ad.skipOffset >= 0 && position >= ad.skipOffset) {
                skippable = true;
                dispatcher.c(new PlayerEventSource(PlayerEventSource.Event.SKIPPABLE, TAG));
            }
            String[] names = {"firstQuartile", "midpoint", "thirdQuartile"};
            while (duration > 0 && quartiles < names.length && position >= duration * (quartiles + 1) / 4) {
                track(names[quartiles]);
                quartiles++;
            }
        }

        private void completed() {
            track("complete");
            endAd(ModuleState.Type.COMPLETED);
        }
    }
}
