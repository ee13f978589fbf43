/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; imported as event.*): a change of the state of the ad as a whole. The code reads the type by ordinal: READY (0) and
 * STARTED (3) bring a new current ad; FAILED (2), SKIPPED (6) and COMPLETED (7) end it.
 */
package event;

public class ModuleState extends EventBase<ModuleState.Type, ModuleState.AdStateListener> {

    public static final EventType2<Type, ModuleState, AdStateListener> TYPE =
            new EventType2<Type, ModuleState, AdStateListener>("state") {
                @Override
                public void dispatch(ModuleState event, AdStateListener listener) {
                    listener.onAdStateChanged(event);
                }
            };

    public ModuleState(Type type) {
        super(type);
    }

    @Override
    public EventType2<Type, ModuleState, AdStateListener> getEventType() {
        return TYPE;
    }

    public interface AdStateListener extends EventListener {
        void onAdStateChanged(ModuleState state);
    }

    public enum Type {
        READY, PREPARE, FAILED, STARTED, PAUSED, RESUMED, SKIPPED, COMPLETED, NONE
    }
}
