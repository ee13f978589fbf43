/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; imported as event.*): an event of the ad's player, with the name of the part that sent it.
 */
package event;

public class PlayerEventSource extends EventBase<PlayerEventSource.Event, PlayerEventSource.PlayerEventListener> {

    public static final EventType2<Event, PlayerEventSource, PlayerEventListener> TYPE =
            new EventType2<Event, PlayerEventSource, PlayerEventListener>("player") {
                @Override
                public void dispatch(PlayerEventSource event, PlayerEventListener listener) {
                    listener.onPlayerEvent(event);
                }
            };

    private final String sender;

    public PlayerEventSource(Event type) {
        this(type, null);
    }

    public PlayerEventSource(Event type, String sender) {
        super(type);
        this.sender = sender;
    }

    public String getSender() {
        return sender;
    }

    @Override
    public EventType2<Event, PlayerEventSource, PlayerEventListener> getEventType() {
        return TYPE;
    }

    public interface PlayerEventListener extends EventListener {
        void onPlayerEvent(PlayerEventSource event);
    }

    /**
     * PLAYING: the ad started; PLAY: it resumed after a pause; PROGRESS: its position moved;
     * SKIPPABLE / CLOSEABLE: it may now be skipped / closed; COMPLETE: its media ended.
     */
    public enum Event {
        PREPARE, READY, BUFFERING, PLAYING, PLAY, PAUSE, PROGRESS, SKIPPABLE, CLOSEABLE, COMPLETE, FAILED
    }
}
