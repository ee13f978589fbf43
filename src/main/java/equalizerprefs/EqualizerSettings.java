package equalizerprefs;

/**
 * The stored equalizer state: on or off, and the chosen preset (-1 while none was chosen). The
 * equalizer of the playing session (equalizer.BandEqualizer) follows it.
 */
public interface EqualizerSettings {
    int NO_PRESET = -1;

    boolean isEnabled();

    void setEnabled(boolean enabled);

    int getPreset();

    void setPreset(int preset);
}
