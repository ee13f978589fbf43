/*
 * Lists where a playback control came from. Each constant carries a fixed string label, which
 * getLabel returns.
 */
package app.playback2;

public enum ControlSource {
    APPLICATION("Application"),
    NOTIFICATION("Notification"),
    APP_WIDGET("AppWidget"),
    BLUETOOTH("Bluetooth"),
    HEADSET("Headset");
    
    private final String label;

    private ControlSource(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }
}
