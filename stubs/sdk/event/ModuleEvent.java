/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; imported as event.*): a module-level event; UPDATE_CURRENT_AD carries the ad that became current (currentAd).
 */
package event;

import com.instreamatic.vast.model.VASTInline;

public class ModuleEvent extends EventBase<ModuleEvent.Type, ModuleEvent.ModuleEventListener> {

    public static final EventType2<Type, ModuleEvent, ModuleEventListener> TYPE =
            new EventType2<Type, ModuleEvent, ModuleEventListener>("module") {
                @Override
                public void dispatch(ModuleEvent event, ModuleEventListener listener) {
                    listener.onModuleEvent(event);
                }
            };

    public final VASTInline currentAd;

    public ModuleEvent(Type type, VASTInline currentAd) {
        super(type);
        this.currentAd = currentAd;
    }

    @Override
    public EventType2<Type, ModuleEvent, ModuleEventListener> getEventType() {
        return TYPE;
    }

    @Override
    public String toString() {
        return super.toString() + (currentAd != null ? " " + currentAd.id : "");
    }

    public interface ModuleEventListener extends EventListener {
        void onModuleEvent(ModuleEvent event);
    }

    public enum Type {
        UPDATE_CURRENT_AD
    }
}
