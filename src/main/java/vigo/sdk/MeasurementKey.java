package vigo.sdk;

import java.util.Arrays;

/**
 * The key of one measurement counter: its type and its two encoded parameters. Keys with the same
 * type and the same parameter bytes share a counter.
 */
public final class MeasurementKey {
    private final byte type;
    private final byte[] param1;
    private final byte[] param2;

    public MeasurementKey(byte type, byte[] param1, byte[] param2) {
        this.type = type;
        this.param1 = param1;
        this.param2 = param2;
    }

    byte getType() {
        return type;
    }

    byte[] getParam1() {
        return param1;
    }

    byte[] getParam2() {
        return param2;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MeasurementKey)) {
            return false;
        }
        MeasurementKey that = (MeasurementKey) other;
        return type == that.type && Arrays.equals(param1, that.param1) && Arrays.equals(param2, that.param2);
    }

    @Override
    public int hashCode() {
        return (31 * type + Arrays.hashCode(param1)) * 31 + Arrays.hashCode(param2);
    }
}
