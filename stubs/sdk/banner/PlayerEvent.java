/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; imported as banner.*): the ad's view was shown or closed (Adman sends the companion's creativeView tracking on SHOW).
 */
package banner;

import event.EventBase;
import event.EventListener;
import event.EventType2;

public class PlayerEvent extends EventBase<PlayerEvent.BannerEventType, PlayerEvent.BannerEventListener> {

    public static final EventType2<BannerEventType, PlayerEvent, BannerEventListener> TYPE =
            new EventType2<BannerEventType, PlayerEvent, BannerEventListener>("banner") {
                @Override
                public void dispatch(PlayerEvent event, BannerEventListener listener) {
                    listener.onBannerEvent(event);
                }
            };

    public PlayerEvent(BannerEventType type) {
        super(type);
    }

    @Override
    public EventType2<BannerEventType, PlayerEvent, BannerEventListener> getEventType() {
        return TYPE;
    }

    public interface BannerEventListener extends EventListener {
        void onBannerEvent(PlayerEvent event);
    }

    public enum BannerEventType {
        SHOW, CLOSE
    }
}
