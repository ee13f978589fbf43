/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; imported as event.*): what the listener did on the ad's views, and from which view (the plain or the voice one).
 */
package event;

public class UiEvent extends EventBase<UiEvent.Action, UiEvent.UiEventListener> {

    public static final EventType2<Action, UiEvent, UiEventListener> TYPE =
            new EventType2<Action, UiEvent, UiEventListener>("ui") {
                @Override
                public void dispatch(UiEvent event, UiEventListener listener) {
                    listener.onUiEvent(event);
                }
            };

    private final Source source;

    public UiEvent(Action action) {
        this(action, Source.ADMAN);
    }

    public UiEvent(Action action, Source source) {
        super(action);
        this.source = source;
    }

    public Source getSource() {
        return source;
    }

    @Override
    public EventType2<Action, UiEvent, UiEventListener> getEventType() {
        return TYPE;
    }

    public interface UiEventListener extends EventListener {
        void onUiEvent(UiEvent event);
    }

    public enum Action {
        CLICK, CLICK_POSITIVE, CLICK_NEGATIVE, PAUSE, RESUME, SKIP
    }

    public enum Source {
        ADMAN, ADMAN_VOICE
    }
}
