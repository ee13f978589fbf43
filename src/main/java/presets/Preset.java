package presets;

/**
 * One of the device equalizer's presets: its number in android.media.audiofx.Equalizer and its
 * name. Two presets are equal when their numbers are.
 */
public final class Preset {
    private final short index;
    private final String name;

    public Preset(short index, String name) {
        this.index = index;
        this.name = name;
    }

    public short getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Preset)) {
            return false;
        }
        return index == ((Preset) other).index;
    }

    @Override
    public int hashCode() {
        return index;
    }

    @Override
    public String toString() {
        return name;
    }
}
