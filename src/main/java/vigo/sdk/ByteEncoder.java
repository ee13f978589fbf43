package vigo.sdk;

/**
 * Encodes numbers for the wire in network byte order.
 */
public final class ByteEncoder {

    private ByteEncoder() {
    }

    /** An unsigned 16-bit value as two bytes, high byte first (as a DNS transaction id). */
    public static byte[] encode(int value) throws EncodingException {
        if (value < 0 || value > 0xFFFF) {
            throw new EncodingException("not an unsigned 16-bit value: " + value);
        }
        return new byte[]{(byte) (value >>> 8), (byte) value};
    }
}
