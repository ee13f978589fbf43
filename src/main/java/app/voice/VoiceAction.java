/*
 * Event carrying a voice-action phase from VoiceActionType plus up to three strings; TYPE
 * dispatches it by calling the listener's onVoiceAction.
 */
package app.voice;

import event.EventBase;
import event.EventListener;
import event.EventType2;

public class VoiceAction extends EventBase<VoiceAction.VoiceActionType, VoiceAction.VoiceActionListener> {

    /**
     * Registered under the name "voice"; getEventType returns this one shared instance for every
     * event.
     */
    public static final EventType2<VoiceActionType, VoiceAction, VoiceActionListener> TYPE = new EventType2<VoiceActionType, VoiceAction, VoiceActionListener>("voice") {
        @Override
        public void dispatch(VoiceAction event, VoiceActionListener listener) {
            listener.onVoiceAction(event);
        }
    };

    private final String response;
    private final String partialText;
    private final String utterance;

    public VoiceAction(VoiceActionType e, String text, String u) {
        this(e, text, u, null);
    }

    /**
     * The second argument is stored as utterance and the third as response; partialText stays null
     * when the three-argument constructor is used.
     */
    public VoiceAction(VoiceActionType e, String text, String u, String partialText) {
        super(e);
        this.utterance = text;
        this.response = u;
        this.partialText = partialText;
    }

    @Override
    public EventType2<VoiceActionType, VoiceAction, VoiceActionListener> getEventType() {
        return TYPE;
    }

    public String getResponse() {
        return response;
    }

    public String getPartialText() {
        return partialText;
    }

    public String getUtterance() {
        return utterance;
    }


    public interface VoiceActionListener extends EventListener {
        void onVoiceAction(VoiceAction event);
    }

    public enum VoiceActionType {
        START, UPDATE, RESPONSE, FAIL, STOP
    }
}
