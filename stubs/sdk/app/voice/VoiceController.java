/*
 * Stand-in for the voice module of the Instreamatic Adman SDK (not served here; the code looks it up as
 * app.voice.VoiceController under the id "voice"; the rest of app/voice is the tree's own copy, which
 * this module drives). While a voice ad is current it takes answers (READY): an answer is a VoiceAction
 * RESPONSE event on the dispatcher (a recogniser's, or the positive / negative buttons of the ad's view,
 * which this module turns into one). The answer goes through the ad's DialogSession and its values run
 * through a VastActionRunner (PROCESS); then the module takes answers again when the dialog goes on, or
 * is done (NONE). No speech recogniser is part of this stand-in.
 */
package app.voice;

import android.os.Handler;
import android.os.Looper;

import com.instreamatic.adman.Adman;
import com.instreamatic.vast.model.VASTInline;
import com.instreamatic.vast.model.VASTValues;

import event.EventType2;
import event.ModuleEvent;
import event.ModuleState;
import event.UiEvent;
import module.BaseModule;

public class VoiceController extends BaseModule implements VoiceAction.VoiceActionListener,
        UiEvent.UiEventListener, ModuleEvent.ModuleEventListener, ModuleState.AdStateListener {

    public static final String ID = "voice";

    public enum VoiceState {
        NONE, READY, PROCESS
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private VoiceState state = VoiceState.NONE;
    private DialogSession dialog;
    private VastActionRunner runner;

    public VoiceState getState() {
        return state;
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public EventType2[] getRequiredEvents() {
        return new EventType2[]{VoiceAction.TYPE, UiEvent.TYPE, ModuleEvent.TYPE, ModuleState.TYPE};
    }

    @Override
    public void onModuleEvent(ModuleEvent event) {
        Adman adman = getAdman();
        VASTInline ad = event.currentAd;
        if (adman == null || event.getType() != ModuleEvent.Type.UPDATE_CURRENT_AD) {
            return;
        }
        if (ad != null && ad.e()) {
            dialog = new DialogSession(ad, adman.q(), DialogSession.parseResponses(ad));
            runner = new VastActionRunner(adman.q(), adman);
            state = VoiceState.READY;
            dialog.dispatchStep();
            adman.J().c(new VoiceAction(VoiceAction.VoiceActionType.START, null, null));
        } else {
            dialog = null;
            runner = null;
            state = VoiceState.NONE;
        }
    }

    @Override
    public void onAdStateChanged(ModuleState event) {
        switch (event.getType()) {
            case FAILED:
            case SKIPPED:
            case COMPLETED:
                // An answer being run keeps the module busy; it ends the ad itself when done.
                if (state == VoiceState.READY) {
                    finishDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onUiEvent(UiEvent event) {
        Adman adman = getAdman();
        if (adman == null || state != VoiceState.READY) {
            return;
        }
        if (event.getType() == UiEvent.Action.CLICK_POSITIVE) {
            adman.J().c(new VoiceAction(VoiceAction.VoiceActionType.RESPONSE, null, "positive"));
        } else if (event.getType() == UiEvent.Action.CLICK_NEGATIVE) {
            adman.J().c(new VoiceAction(VoiceAction.VoiceActionType.RESPONSE, null, "negative"));
        }
    }

    @Override
    public void onVoiceAction(VoiceAction event) {
        if (event.getType() == VoiceAction.VoiceActionType.RESPONSE && state == VoiceState.READY) {
            answer(event.getResponse());
        }
    }

    private void answer(String action) {
        final Adman adman = getAdman();
        if (adman == null || dialog == null) {
            return;
        }
        final VASTValues values = dialog.getResponse(action);
        if (values == null) {
            adman.J().c(new VoiceAction(VoiceAction.VoiceActionType.FAIL, null, action));
            return;
        }
        state = VoiceState.PROCESS;
        final DialogSession session = dialog;
        runner.runActions(adman.getContext(), values, values.c(), action, () -> mainHandler.post(() -> {
            if (session != dialog || state != VoiceState.PROCESS) {
                return;
            }
            if (session.shouldContinue(values)) {
                state = VoiceState.READY;
                session.dispatchStep();
                adman.J().c(new VoiceAction(VoiceAction.VoiceActionType.START, null, null));
            } else {
                finishDialog();
                if (!adman.isPlaying()) {
                    // The ad ended while the answer ran: its views close now.
                    adman.J().c(new ModuleState(ModuleState.Type.COMPLETED));
                }
            }
        }));
    }

    private void finishDialog() {
        Adman adman = getAdman();
        state = VoiceState.NONE;
        if (runner != null) {
            runner.stopPlayback();
        }
        if (adman != null) {
            adman.J().c(new VoiceAction(VoiceAction.VoiceActionType.STOP, null, null));
        }
    }

    @Override
    public void onDestroy() {
        finishDialog();
        dialog = null;
        runner = null;
        super.onDestroy();
    }
}
