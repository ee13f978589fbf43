/*
 * Shows an overlay with playback controls, progress text and an optional banner image over an
 * activity's content view while an audio ad runs, and turns taps on its views into UI events.
 * Player, voice, module-state and module events arrive through the listener methods, and most are
 * dropped unless the cached suitability state is TRUE. play() is the entry point: on the UI
 * thread, and once until close() resets it, it builds the layout through getLayoutProvider(),
 * binds click handlers, adds the layout's root view and then the banner. close() removes the
 * overlay and posts a CLOSE banner event; it runs on ad completion, on destroy, on a closeable
 * skip, and on failed, skipped or completed states while voice is not ready. The activity is held
 * weakly, so each UI step first checks that it still exists.
 */
package app.layout;

import banner.BannerModule;
import banner.Layout2;
import banner.LayoutType;
import banner.PlayerEvent;
import banner.ViewBinding;
import banner.ViewId;

import ad.audio.AudioPlayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.voice.VoiceAction;
import app.voice.VoiceController;

import com.instreamatic.adman.view.core.AdmanBannerView;
import com.instreamatic.vast.VASTExtension;
import com.instreamatic.vast.model.VASTFile;
import com.instreamatic.vast.model.VASTInline;

import java.lang.ref.WeakReference;
import java.util.Map;

import vast.VastCreative;
import event.EventType2;
import event.ModuleEvent;
import event.ModuleState;
import event.PlayerEventSource;
import event.UiEvent;
import module.BaseAdView;
import suitable.Suitability;

public abstract class AdBannerController extends BaseAdView implements BannerModule, PlayerEventSource.PlayerEventListener, VoiceAction.VoiceActionListener, ModuleState.AdStateListener, ModuleEvent.ModuleEventListener, View.OnClickListener {
    private static final String LOG_TAG = AdBannerController.class.getSimpleName();

    /**
     * Returned by getId(), so it is also the key passed to getAdman().H and F for this module's
     * suitability state.
     */
    public static final String TAG = AdBannerController.class.getSimpleName();
    /**
     * Held weakly so the controller does not keep a finished activity alive; setActivity swaps it.
     */
    protected WeakReference<Activity> activityRef;

    /**
     * True after a CLOSEABLE player event and false after SKIPPABLE; it decides both the initial
     * SKIP visibility in bindLayout and what a SKIP tap does.
     */
    private boolean closeable;
    /**
     * Set in createLayout only when the "controls" extension is present; while false,
     * updateControls does nothing and hideDefaultControls hides the buttons.
     */
    private boolean controlsVisible;
    /**
     * Guards play() so the layout is built once; close() clears it when the layout root is
     * removed.
     */
    private boolean overlayShown;
    /**
     * True between a voice START and the following STOP, so STOP reveals the result view only
     * after a START.
     */
    private boolean playbackStarted;

    /**
     * When set, getContainer returns it instead of the activity's content view.
     */
    protected ViewGroup container;
    /**
     * The empty overlay made by ensureOverlay, separate from the layout's CONTAINER view.
     */
    protected View overlayView;

    /**
     * Rebuilt on each bindLayout and null until then or when the activity is gone, so every use
     * checks it first.
     */
    private Layout2 layout;
    protected AdmanBannerView adView;

    /**
     * NONE means unknown; isSuitable refreshes it when it is still NONE.
     */
    private Suitability.State suitableState;

    public AdBannerController(Activity activity) {
        controlsVisible = false;
        suitableState = Suitability.State.NONE;
        setActivity(activity);
    }

    /**
     * Acts only when the ad, activity and layout all exist and the layout has a BANNER slot. It
     * looks up the file for vastInline.l in the creative from getAdman().q(); with a file it
     * builds an AdmanBannerView whose tap posts a CLICK event, otherwise the slot stays INVISIBLE
     * so it keeps its space.
     */
    private void showAdBanner(VASTInline vastInline, Activity activity) {
        if(vastInline != null && activity != null && layout != null) {
            ViewId<ViewGroup> banner = ViewId.BANNER;
            if(!layout.hasView(banner)) {
                return;
            }

            ViewGroup adContainerView = layout.getView(banner);
            VastCreative creative = getAdman().q();
            VASTFile bannerResource = creative != null ? creative.findFile(vastInline.l) : null;
            if(bannerResource != null) {
                // Captured as final so the click listener reads the same voice flag at tap time;
                // it picks ADMAN_VOICE or ADMAN as the event source.
                final boolean isVoice = vastInline.e();

                adView = new AdmanBannerView(activity, bannerResource.a, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiEvent.Source source = isVoice ? UiEvent.Source.ADMAN_VOICE : UiEvent.Source.ADMAN;
                        UiEvent event = new UiEvent(UiEvent.Action.CLICK, source);
                        getAdman().J().c(event);
                    }
                });
                adView.f(null);

                adContainerView.setVisibility(View.VISIBLE);
                // attachView first detaches the banner from any earlier parent, since a view can
                // have only one parent.
                attachView(adContainerView, adView);
            }
            else {
                adContainerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns whether the layout's CONTAINER view was added to the container. The link text comes
     * from the "linkTxt" extension and is shown only when the layout has a LINK view.
     */
    private boolean setupOverlay() {
        VASTInline inline = getAdman().d();
        VASTExtension link =  inline != null && inline.m.containsKey("linkTxt") ?
                inline.m.get("linkTxt") :
                null;

        if (layout != null && layout.hasView(ViewId.LINK) && link != null) {
            TextView linkView = layout.getView(ViewId.LINK);
            linkView.setText(link.b);
            // A TextView must be selected for marquee ellipsizing to scroll.
            linkView.setSelected(true);
            layout.getView(ViewId.LINK).setVisibility(View.VISIBLE);
        }

        boolean subResult;
        ViewGroup container = getContainer();
        if (container != null) {
            View view = getOverlayView();
            if (view != null) {
                container.addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // SHOW is posted only once the view is in the hierarchy.
                getAdman().J().c(new PlayerEvent(PlayerEvent.BannerEventType.SHOW));
                subResult = true;
            } else {
                Log.e(LOG_TAG, "View container not found");
                subResult = false;
            }
        }
        else {
            subResult = false;
        }

        // The banner is attached even when adding the container failed; showAdBanner itself checks
        // the layout and activity.
        showAdBanner(inline, activityRef.get());
        return subResult;
    }

    /**
     * Transparent full-size vertical layout with children at the bottom centre; being clickable
     * and focusable makes it take touches instead of passing them to views beneath. Returns null
     * when the activity is gone.
     */
    private View createOverlayLayout() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return null;
        }
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setBackgroundColor(0x00000000);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        linearLayout.setFocusable(true);
        linearLayout.setClickable(true);
        return linearLayout;
    }

    /**
     * Clears the field even when no container is found, so a later ensureOverlay creates a fresh
     * view.
     */
    private void removeOverlay() {
        if (overlayView != null) {
            ViewGroup container = getContainer();
            if (container != null) {
                container.removeView(overlayView);
            }
            overlayView = null;
        }
    }

    /**
     * Does nothing when controls are enabled; otherwise it uses GONE, so hidden buttons take no
     * space.
     */
    private void hideDefaultControls() {
        if(controlsVisible) {
            return;
        }

        if(layout != null) {
            if(layout.hasView(ViewId.PLAY)) {
                layout.getView(ViewId.PLAY).setVisibility(View.GONE);
            }

            if(layout.hasView(ViewId.PAUSE)) {
                layout.getView(ViewId.PAUSE).setVisibility(View.GONE);
            }

            if(layout.hasView(ViewId.RESTART)) {
                layout.getView(ViewId.RESTART).setVisibility(View.GONE);
            }

            if(layout.hasView(ViewId.POSITIVE)) {
                layout.getView(ViewId.POSITIVE).setVisibility(View.GONE);
            }

            if(layout.hasView(ViewId.NEGATIVE)) {
                layout.getView(ViewId.NEGATIVE).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only TRUE counts. When updateSuitableState has to request a check it leaves NONE, so the
     * answer is false until a later event stores a state.
     */
    private boolean isSuitable() {
        if (suitableState == Suitability.State.NONE) {
            // refresh the state from adman
            updateSuitableState(null);
        }
        return suitableState == Suitability.State.TRUE;
    }

    /**
     * Reads the "voice" module through getAdman().z; READY and PROCESS count as ready, and a
     * missing module is not ready.
     */
    private boolean isVoiceReady() {
        VoiceController voiceStart = getAdman().z("voice", VoiceController.class);
        if(voiceStart == null) {
            return false;
        }

        VoiceController.VoiceState state = voiceStart.getState();
        return state == VoiceController.VoiceState.READY || state == VoiceController.VoiceState.PROCESS;
    }

    /**
     * createLayout also sets controlsVisible from the ad, so hideDefaultControls must run after
     * it. The banner starts INVISIBLE until showAdBanner decides, and SKIP starts INVISIBLE when
     * closeable, otherwise GONE until a SKIPPABLE event shows it.
     */
    private void bindLayout() {
        layout = createLayout(getAdman().d());

        if(layout == null) {
            Log.e(LOG_TAG, "Layout has not built");
            return;
        }


        if (layout.hasView(ViewId.BANNER)) {
            layout.getView(ViewId.BANNER).setVisibility(View.INVISIBLE);
        }

        if (layout.hasView(ViewId.SKIP)) {
            layout.getView(ViewId.SKIP).setVisibility(closeable ? View.INVISIBLE : View.GONE);
        }

        if(layout.hasView(ViewId.STOP)) {
            layout.getView(ViewId.STOP).setVisibility(View.GONE);
        }

        if(layout.hasView(ViewId.PLAY)) {
            layout.getView(ViewId.PLAY).setVisibility(View.GONE);
        }

        hideDefaultControls();

        // Every tappable view routes to onClick, which maps the tapped view back to its ViewId
        // through getViewById.
        for(ViewId<?> id: new ViewId<?>[] {
                ViewId.RESTART,
                ViewId.PLAY,
                ViewId.PAUSE,
                ViewId.LOGO,
                ViewId.LINK,
                ViewId.POSITIVE,
                ViewId.NEGATIVE,
                ViewId.STOP,
                ViewId.SKIP,
        }) {
            if(layout.hasView(id)) {
                layout.getView(id).setOnClickListener(this);
            }
        }
    }

    /**
     * All player events are ignored unless isSuitable() holds. PLAYING goes through play(), which
     * builds the overlay only if it is not shown yet; PAUSE and PLAY switch the buttons on the UI
     * thread because updateControls touches views.
     */
    private void onPlayerState(final PlayerEventSource.Event state) {
        if (!isSuitable()) {
            return;
        }

        switch (state) {
            case PLAYING: {
                play();
                break;
            }
            case PAUSE: {
                Activity activity = activityRef.get();
                if (activity == null) {
                    break;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateControls(PlayerEventSource.Event.PAUSE);
                    }
                });
                break;
            }
            case PLAY: {
                Activity activity = activityRef.get();
                if (activity == null) {
                    break;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateControls(PlayerEventSource.Event.PLAY);
                    }
                });
                break;
            }
            case SKIPPABLE:
            case CLOSEABLE: {
                // Only CLOSEABLE sets the flag; SKIPPABLE clears it and shows SKIP, and
                // bringToFront draws it above its siblings.
                closeable = state == PlayerEventSource.Event.CLOSEABLE;
                if (!closeable) {
                    if (layout != null && layout.hasView(ViewId.SKIP)) {
                        View skipButton = layout.getView(ViewId.SKIP);
                        skipButton.setVisibility(View.VISIBLE);
                        skipButton.bringToFront();
                    }
                }
                break;
            }
            case PROGRESS: {
                // Position and duration come from the AudioPlayer returned by getAdman().f(); with
                // no player the progress views keep their last values.
                AudioPlayer player = getAdman().f();
                if (player != null) {
                    updateProgress(player.getPosition(), player.getDuration());
                }
                break;
            }
        }
    }

    /**
     * pos and dur are in milliseconds and are cut to whole seconds for text, while the seek bar
     * takes the raw values. Example: dur 30500, pos 12000 gives left 18500 / 1000 = 18, shown as
     * "00:18", with "00:12" and "00:30" for position and duration.
     */
    private void updateProgress(final int pos, final int dur) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int left = (dur - pos) / 1000;

                // Checked inside the runnable because the layout can be replaced before it runs.
                if (layout == null) return;

                if (layout.hasView(ViewId.LEFT)) {
                    TextView leftTextView = layout.getView(ViewId.LEFT);
                    leftTextView.setText(formatTime(left));
                }

                if(layout.hasView(ViewId.PROGRESS)) {
                    SeekBar progressView = layout.getView(ViewId.PROGRESS);
                    progressView.setMax(dur);
                    progressView.setProgress(pos);
                }

                if(layout.hasView(ViewId.POSITION)) {
                    TextView posView = layout.getView(ViewId.POSITION);
                    posView.setText(formatTime(pos / 1000));
                }

                if(layout.hasView(ViewId.DURATION)) {
                    TextView durView = layout.getView(ViewId.DURATION);
                    durView.setText(formatTime(dur / 1000));
                }

            }
        });
    }

    /**
     * Ignored unless isSuitable() holds. START shows the mic and progress views; STOP hides them
     * and shows the result only after a START; RESPONSE and FAIL hide all three and reset the
     * flag.
     */
    private void handleVoiceType(VoiceAction.VoiceActionType type) {
        if (!isSuitable()) {
            return;
        }

        switch (type) {
            case START:
                setViewsVisibility(View.VISIBLE, ViewId.VOICE_MIC, ViewId.VOICE_PROGRESS);
                playbackStarted = true;
                break;
            case STOP:
                if(playbackStarted) {
                    setViewsVisibility(View.VISIBLE, ViewId.VOICE_RESULT);
                    playbackStarted = false;
                }
                setViewsVisibility(View.INVISIBLE, ViewId.VOICE_MIC, ViewId.VOICE_PROGRESS);
                break;
            case RESPONSE:
            case FAIL:
                setViewsVisibility(View.INVISIBLE, ViewId.VOICE_MIC, ViewId.VOICE_RESULT, ViewId.VOICE_PROGRESS);
                playbackStarted = false;
                break;
        }
    }

    /**
     * Does nothing without a layout and skips any id the layout lacks.
     */
    private void setViewsVisibility(int visibility, ViewId<?> ... views) {
        if(layout == null) {
            return;
        }

        for(ViewId<?> id: views) {
            if(layout.hasView(id)) {
                layout.getView(id).setVisibility(visibility);
            }
        }
    }

    /**
     * Works only when controls are enabled. PLAYING and PLAY both show PAUSE and hide PLAY, PAUSE
     * does the opposite, and any other state changes nothing.
     */
    private void updateControls(PlayerEventSource.Event state) {
        if(!controlsVisible) {
            return;
        }

        if (layout == null) {
            Log.w(LOG_TAG, "Bundle  not found");
            return;
        }

        if (state == PlayerEventSource.Event.PLAYING) {
            if(layout.hasView(ViewId.PLAY)) {
                layout.getView(ViewId.PLAY).setVisibility(View.GONE);
            }

            if(layout.hasView(ViewId.PAUSE)) {
                layout.getView(ViewId.PAUSE).setVisibility(View.VISIBLE);
            }
        } else if (state == PlayerEventSource.Event.PLAY) {
            if(layout.hasView(ViewId.PLAY)) {
                layout.getView(ViewId.PLAY).setVisibility(View.GONE);
            }

            if(layout.hasView(ViewId.PAUSE)) {
                layout.getView(ViewId.PAUSE).setVisibility(View.VISIBLE);
            }
        } else if (state == PlayerEventSource.Event.PAUSE) {
            if(layout.hasView(ViewId.PLAY)) {
                layout.getView(ViewId.PLAY).setVisibility(View.VISIBLE);
            }

            if(layout.hasView(ViewId.PAUSE)) {
                layout.getView(ViewId.PAUSE).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns seconds into zero-padded minutes and seconds; minutes are not capped at 59. Example:
     * 125 gives min 2 and sec 5, so "02:05"; 3725 gives "62:05".
     */
    protected String formatTime(int time) {
        int min = time / 60;
        int sec = time % 60;
        StringBuilder builder = new StringBuilder()
                .append(min < 10 ? "0" : "")
                .append(min)
                .append(":")
                .append(sec < 10 ? "0" : "")
                .append(sec);
        return builder.toString();
    }

    private void attachView(ViewGroup parent, ImageView view) {
        if (view == null) {
            return;
        }
        ViewGroup parentView = (ViewGroup) view.getParent();
        if (parentView != null) {
            parentView.removeView(view);
        }
        parent.addView(view);
    }

    /**
     * Creates the overlay only when none exists and a container is found, so repeated SKIP taps
     * add it once.
     */
    private void ensureOverlay() {
        if (overlayView == null) {
            ViewGroup c = getContainer();
            if (c != null) {
                overlayView = createOverlayLayout();
                c.addView(overlayView);
            }
        }
    }

    /**
     * Resets to NONE, then asks the adman for a stored state under this module's id. With a
     * current or passed-in ad and no stored state, it calls F with the id and the checker and
     * leaves NONE; with a stored state it adopts it. With no ad or no adman the state stays NONE.
     */
    private void updateSuitableState(VASTInline inlineVast) {
        suitableState = Suitability.State.NONE;
        com.instreamatic.adman.Adman adman = getAdman();
        Suitability.State sharedMemStateSuitableVAST =
                adman != null ? adman.H(this.getId()) : null;

        VASTInline inline = adman != null ? adman.d() : null;
        if (inline != null || inlineVast != null) {
            if (sharedMemStateSuitableVAST == null) {
                if (adman != null) {
                    adman.F(this.getId(), this.getSuitableChecker(), true);
                }
            } else {
                suitableState = sharedMemStateSuitableVAST;
            }
        }

        new StringBuilder()
                .append("updateStateSuitableVAST, stateSuitableVAST: ")
                .append(suitableState)
                .append("; from adman: ")
                .append(sharedMemStateSuitableVAST);
    }

    /**
     * Returns null when the activity is gone. The "controls" value turns controls on only when it
     * parses to 1, so "1" or "01" enable them, "0" disables them, and text such as " 1" is logged
     * and leaves the flag unchanged.
     */
    private Layout2 createLayout(VASTInline inline) {
        Activity activity = activityRef.get();
        if (activity == null) {
            Log.i(LOG_TAG, "Activity is null");
            return null;
        }

        VASTExtension vastControls = null;
        if(inline != null && inline.m != null) {
            if(inline.m.containsKey("controls")) {
                vastControls = inline.m.get("controls");
            }

            if(vastControls != null) {
                try {
                    controlsVisible = 1 == Integer.parseInt(vastControls.b);
                } catch (NumberFormatException e) {
                    Log.w(LOG_TAG, "Invalid controls value: " + vastControls.b);
                }
            }
        }

        // A voice ad uses the VOICE layout whatever the orientation; otherwise the orientation at
        // this moment picks portrait or landscape.
        if(inline != null && inline.e()) {
            return getLayoutProvider().buildLayout(LayoutType.VOICE, activity);
        }

        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return getLayoutProvider().buildLayout(LayoutType.PORTRAIT, activity);
        }
        else {
            return getLayoutProvider().buildLayout(LayoutType.LANDSCAPE, activity);
        }
    }

    /**
     * Removals run on the UI thread, but CLOSE is posted at once from the calling thread and may
     * come before them. overlayShown is cleared only when the layout root exists, which lets a
     * later play() rebuild the overlay.
     */
    public void close() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeOverlay();
            }
        });

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = getOverlayView();
                if (view != null) {
                    getContainer().removeView(view);
                    overlayShown = false;
                }
            }
        });

        com.instreamatic.adman.Adman adman = getAdman();
        if (adman != null) {
            adman.J().c(new PlayerEvent(PlayerEvent.BannerEventType.CLOSE));
        }
    }

    // BANNER

    @Override
    public void onAdCompleted() {
        // play() queues its runnable after close()'s, so overlayShown has already been cleared
        // when it checks and the overlay is rebuilt while the ad keeps playing.
        close();
        com.instreamatic.adman.Adman adman = getAdman();
        if (adman != null && adman.isPlaying()) {
            play();
        }
    }

    // public

    public ViewGroup getContainer() {
        if (container != null) {
            return container;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            Log.w(LOG_TAG, "Activity is null");
            return null;
        }
        return (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public View getOverlayView() {
        // The root view the layout registered under CONTAINER.
        return layout != null ? layout.getView(ViewId.CONTAINER) : null;
    }

    @Override
    public void onAdmanAttached(com.instreamatic.adman.Adman adman) {
        super.onAdmanAttached(adman);

        // Refreshed here because updateSuitableState needs the adman to read or request the state.
        updateSuitableState(null);
    }

    /**
     * The old reference is cleared after the swap, so anything still holding it gets null from
     * get().
     */
    public void setActivity(Activity activity) {
        WeakReference<Activity> oldActivity = activityRef;
        activityRef = new WeakReference<Activity>(activity);
        if (oldActivity != null) {
            oldActivity.clear();
        }
    }

    /**
     * Does nothing when the activity is gone or the ad is not suitable. Progress and voice START
     * are applied only while the adman is playing, and voice START only when getAdman().k()
     * returns true.
     */
    public void play() {
        Activity activity = activityRef.get();
        if (activity != null && isSuitable()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!overlayShown) {
                        // Set before building and then replaced by setupOverlay's result, so if
                        // the root view could not be added a later play() tries again.
                        overlayShown = true;

                        bindLayout();
                        updateControls(PlayerEventSource.Event.PLAYING);

                        overlayShown = setupOverlay();

                        com.instreamatic.adman.Adman adman = getAdman();
                        if(adman == null ||  !adman.isPlaying()) {
                            return;
                        }

                        AudioPlayer player = adman.f();
                        if(player != null) {
                            updateProgress(player.getPosition(), player.getDuration());
                        }

                        if(adman.k()) {
                            handleVoiceType(VoiceAction.VoiceActionType.START);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Closes first so the overlay views are removed before the base class tears down.
        close();
        super.onDestroy();
    }


    // adman module
    @Override
    public EventType2[] getRequiredEvents() {
        // These four types are the events this module receives; ModuleEvent brings the ad changes
        // that trigger a suitability refresh.
        return new EventType2[]{
                PlayerEventSource.TYPE,
                VoiceAction.TYPE,
                ModuleState.TYPE,
                ModuleEvent.TYPE,    // for UPDATE_CURRENT_AD
        };
    }

    @Override
    public String getId() {
        return TAG;
    }

    @Override
    public void onVoiceAction(VoiceAction event) {
        handleVoiceType(event.getType());
    }

    @Override
    public void onModuleEvent(ModuleEvent moduleEvent) {
        new StringBuilder().append("ModuleEvent: ").append(moduleEvent);
        switch (moduleEvent.getType()) {
            case UPDATE_CURRENT_AD:
                // Passing the new ad lets a suitability check be requested even when the adman's
                // current ad is not yet set.
                updateSuitableState(moduleEvent.currentAd);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        ViewBinding binding = layout != null ? layout.getViewById(view.getId()) : null;
        if(binding == null) {
            return;
        }

        if(binding.id == ViewId.RESTART) {
            AudioPlayer player = getAdman().f();
            if(player != null) {
                player.seekToStart();
            }
        }
        else if(binding.id == ViewId.PLAY) {
            getAdman().J().c(new UiEvent(UiEvent.Action.RESUME));
        }
        else if(binding.id == ViewId.PAUSE) {
            getAdman().J().c(new UiEvent(UiEvent.Action.PAUSE));
        }
        else if(binding.id == ViewId.LOGO) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://audioads.example"));
            Context context = activityRef.get();
            if(context != null) {
                context.startActivity(intent);
            }
        }
        else if(binding.id == ViewId.STOP) {
            AudioPlayer player = getAdman().f();
            player.stop();
        }
        else if(binding.id == ViewId.LINK) {
            // A LINK tap only calls getAdman().b().
            getAdman().b();
        }
        else if(binding.id == ViewId.SKIP) {
            // When closeable, skip closes the overlay and resumes a paused player. Otherwise it
            // posts SKIP. ensureOverlay runs only when SKIP is posted.
            if(closeable) {
                close();

                AudioPlayer player = getAdman().f();
                if(player != null && player.getState() == AudioPlayer.PlayerState.PAUSED) {
                    player.resume();
                }
            }
            else {
                getAdman().J().c(new UiEvent(UiEvent.Action.SKIP));

                ensureOverlay();
            }
        }
        else if(binding.id == ViewId.POSITIVE) {
            getAdman().J().c(new UiEvent(UiEvent.Action.CLICK_POSITIVE));
        }
        else if(binding.id == ViewId.NEGATIVE) {
            getAdman().J().c(new UiEvent(UiEvent.Action.CLICK_NEGATIVE));
        }
    }

    // AdStateListener
    @Override
    public void onAdStateChanged(ModuleState state) {
        // READY and STARTED refresh suitability. The end states close the overlay unless voice is
        // READY or PROCESS, which keeps it up while a voice reply is pending.
        switch (state.getType()) {
            case READY:
            case STARTED:
                updateSuitableState(null);
                break;
            case FAILED:
            case SKIPPED:
            case COMPLETED:
                if (!isVoiceReady()) {
                    close();
                }
                break;
        }
    }

    // PlayerEventSource.PlayerEventListener

    @Override
    public void onPlayerEvent(PlayerEventSource playerEventSource) {
        // Only the event type is passed on; onPlayerState reads any player data it needs itself.
        onPlayerState(playerEventSource.getType());
    }
}
