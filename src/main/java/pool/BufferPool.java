package pool;

import java.nio.ByteBuffer;

/**
 * Hands out byte buffers for the stream pump's workers.
 */
public final class BufferPool {

    private static final BufferPool INSTANCE = new BufferPool();

    private BufferPool() {
    }

    public static BufferPool getInstance() {
        return INSTANCE;
    }

    /**
     * Returns an empty buffer, positioned at 0, that holds at least length bytes.
     */
    public ByteBuffer obtain(int length) {
        return ByteBuffer.allocate(length);
    }
}
