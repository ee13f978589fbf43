package app.ads10;

import android.app.Activity;
import android.content.Context;

import com.instreamatic.adman.Adman;
import com.instreamatic.adman.AdmanRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ad.binding.AdmanPortraitView;
import event.ModuleState;

/**
 * The app's audio-ad player over the Instreamatic Adman SDK, one Adman instance per ad break, made
 * from the app's AdmanRequest (AdmanModule builds it with the site id of the ad preferences).
 * <p>
 * States: NOT_LOADED (idle) - release() lets the last break go and loads the next one (LOADING_AD)
 * - READY when the SDK has an ad - removeListener(callback) starts the break (PLAYING_AD), which is
 * how AudioAdManager uses it - NOT_LOADED again when the break is over. play(activity) shows the
 * running break in the ad dialog. Nothing is loaded until the ad presenters ask for it, and they
 * don't for subscribers.
 */
public class AdContext implements AdPlayer, ModuleState.AdStateListener {
    private final Context context;
    private final AdmanRequest request;
    private final List<AdCallback> callbacks = new CopyOnWriteArrayList<>();
    private Adman adman;
    private AdState state = AdState.NOT_LOADED;

    public AdContext(Context context, AdmanRequest request) {
        this.context = context;
        this.request = request;
    }

    /**
     * The callback hears the end of the running (or next) break once: onReady when it completed or
     * was skipped, onFailed when it failed.
     */
    @Override
    public void addListener(AdCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Starts the loaded break, and the callback hears its end as with addListener. Without a
     * loaded ad the callback fails at once.
     */
    @Override
    public void removeListener(AdCallback callback) {
        if (state != AdState.READY || adman == null) {
            callback.onFailed();
            return;
        }
        addListener(callback);
        state = AdState.PLAYING_AD;
        adman.start();
    }

    /**
     * Shows the running break in the activity: the ad's banner view is laid over it and the ad's
     * links are opened from it.
     */
    @Override
    public void play(Activity activity) {
        if (state != AdState.PLAYING_AD || adman == null) {
            return;
        }
        adman.x().setActivity(activity);
        AdmanPortraitView view = new AdmanPortraitView(activity);
        adman.addModule(view);
        // The break is already running, so the overlay is shown now rather than on the next
        // player event.
        view.play();
    }

    /**
     * Lets the last break go and loads the next one.
     */
    @Override
    public void release() {
        releaseAdman();
        state = AdState.LOADING_AD;
        adman = new Adman(context, request);
        adman.J().addListener(ModuleState.TYPE, this);
        adman.preload();
    }

    @Override
    public boolean isPlaying() {
        return state == AdState.PLAYING_AD;
    }

    @Override
    public boolean isLoaded() {
        return state == AdState.READY;
    }

    /**
     * Idle: no ad is loading, waiting or playing.
     */
    @Override
    public boolean isReady() {
        return state == AdState.NOT_LOADED;
    }

    @Override
    public void onAdStateChanged(ModuleState event) {
        switch (event.getType()) {
            case READY:
                if (state == AdState.LOADING_AD) {
                    state = AdState.READY;
                }
                break;
            case NONE:
                if (state == AdState.LOADING_AD) {
                    state = AdState.NOT_LOADED;
                }
                break;
            case FAILED:
                finishBreak(state == AdState.PLAYING_AD, false);
                break;
            case COMPLETED:
            case SKIPPED:
                finishBreak(state == AdState.PLAYING_AD, true);
                break;
            default:
                break;
        }
    }

    private void finishBreak(boolean wasPlaying, boolean completed) {
        state = AdState.NOT_LOADED;
        if (!wasPlaying) {
            return;
        }
        List<AdCallback> toNotify = new ArrayList<>(callbacks);
        callbacks.clear();
        for (AdCallback callback : toNotify) {
            if (completed) {
                callback.onReady();
            } else {
                callback.onFailed();
            }
        }
    }

    private void releaseAdman() {
        if (adman != null) {
            adman.J().removeAll(this);
            adman.release();
            adman = null;
        }
    }
}
