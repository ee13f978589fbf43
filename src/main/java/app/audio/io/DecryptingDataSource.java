/*
 * Decrypts an encrypted upstream stream for ExoPlayer with a javax.crypto Cipher that the caller
 * has already set up. FilteringDataSource.open opens the upstream and records its length, then
 * calls onOpened, which moves the cipher to the requested position. read then pulls plaintext
 * through the nested CipherBuffer, which holds the same upstream source object and cipher.
 * CipherBuffer decrypts whole 16-byte blocks straight into the caller's array and serves shorter
 * tails from its own one-block buffer. close closes the upstream first and then finishes the
 * cipher, logging a failure there rather than throwing it.
 */
package app.audio.io;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

import app.resources.Logger;

public class DecryptingDataSource extends FilteringDataSource {

    private final String tag2 = DecryptingDataSource.class.getName();

    private final CipherBuffer cipherBuffer;

    public DecryptingDataSource(DataSource source, Cipher cipher) {
        super(source);
        cipherBuffer = new CipherBuffer(cipher, source);
    }

    /**
     * This class's read path never reaches this method, because read below is overridden to
     * decrypt through cipherBuffer instead of calling transform.
     */
    @Override
    protected int transform(byte[] buffer, int offset, int length) {
        return 0;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
    }

    /**
     * Called by FilteringDataSource.open after the upstream is open, so the upstream can be read
     * or reopened here.
     */
    @Override
    protected void onOpened(DataSpec dataSpec) {
        try {
            // Brings the cipher state and block buffer to dataSpec.position before the first read.
            // CBC and CFB decrypt a block with the stored block before it, so the upstream is read
            // again from one block before the position's block, and those bytes pass the cipher.
            long start = Math.max(0, dataSpec.position - dataSpec.position % 16 - 16);
            // A reopen is needed only when start is behind the position. The new length adds the
            // bytes between start and position so the requested end stays the same, and an unset
            // length stays unset. Example: position 40 and length 100 give start 16 and a new
            // length of 100 + 40 - 16 = 124.
            if (start < dataSpec.position) {
                cipherBuffer.source.close();
                cipherBuffer.source.open(dataSpec.buildUpon().setPosition(start).setLength(dataSpec.length == C.LENGTH_UNSET
                        ? C.LENGTH_UNSET : dataSpec.length + dataSpec.position - start).build());
            }
            // start is 0 or a multiple of 16, so inside skip bufferPos becomes 0 and no partial
            // block is read from the upstream.
            cipherBuffer.skip((int) start);
            // The bytes from start up to the position are decrypted into a throwaway array, so the
            // next read begins at dataSpec.position. For position 40 that is 24 bytes: when the
            // upstream returns full reads, 16 are decrypted directly and 8 come from a refilled
            // block, which leaves bufferPos at 8.
            cipherBuffer.decrypt(new byte[(int) (dataSpec.position - start)], 0, (int) (dataSpec.position - start));
        } catch (Exception e) {
            Logger.error(this, e);
            // onOpened declares no checked exceptions, so any failure while realigning is logged
            // and rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The upstream is closed before doFinal. A doFinal failure is only logged, so close still
     * returns normally.
     */
    @Override
    public void close() throws IOException {
        super.close();
        try {
            cipherBuffer.finish();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // A zero-length request returns 0 without touching the cipher or the upstream.
        if (length == 0) {
            return 0;
        }
        // A recorded upstream length of 0 means an empty resource, so this returns end of input.
        // An unknown length (-1) still reads.
        if (getLength() == 0) {
            return -1;
        }
        int i = 0;
        try {
            i = cipherBuffer.decrypt(buffer, offset, length);
        } catch (Exception e) {
            Logger.error(this, e);
            throw new IOException(e);
        }
        return i;
    }

    /**
     * Holds one decrypted 16-byte block and the read position within it. A bufferPos of 0 or 16
     * means the block is used up and the next byte needs a refill.
     */
    private static class CipherBuffer {
        private byte[] buffer;
        private final Cipher cipher;
        private int bufferPos;
        private final DataSource source;

        private CipherBuffer(Cipher cipher, DataSource source) {
            this.cipher = cipher;
            this.source = source;
            this.buffer = new byte[16];
            this.bufferPos = 0;
        }


        /**
         * Reads upstream bytes into the block from offset onward and decrypts all 16 bytes in
         * place. It then sets bufferPos to offset, so the bytes before offset are not served. When
         * the very first read hits end of input, it calls doFinal and returns -1.
         */
        private int fillBuffer(int offset) throws IOException, BadPaddingException, IllegalBlockSizeException, ShortBufferException {
            int read = source.read(buffer, offset, buffer.length - offset);
            if (read == -1) {
                cipher.doFinal();
                return -1;
            }
            // Upstream reads may return fewer bytes than asked, so this loop keeps reading until
            // the block is full or the upstream ends.
            while (offset + read < buffer.length) {
                int more = source.read(buffer, offset + read, buffer.length - offset - read);
                if (more == -1) {
                    break;
                }
                read += more;
            }
            cipher.update(buffer, 0, buffer.length, buffer);
            bufferPos = offset;
            return read;
        }

        /**
         * Caps each cipher.update call in skip, so a long skip runs in pieces through a fixed
         * scratch array instead of one array the size of the offset.
         */
        private static int getChunkSize() {
            return 3145728;
        }

        /**
         * Calls decryptChunk until length bytes are produced. At end of input it returns the count
         * so far, or -1 when nothing was produced, as the DataSource read contract expects.
         */
        private int decrypt(byte[] buffer, int offset, int length) throws IOException, BadPaddingException, IllegalBlockSizeException, ShortBufferException {
            int bytesRead = 0;
            while (bytesRead < length) {
                int ret = decryptChunk(buffer, offset + bytesRead, length - bytesRead);
                if (ret == -1) {
                    return bytesRead == 0 ? -1 : bytesRead;
                }
                bytesRead += ret;
            }
            return bytesRead;
        }

        /**
         * Serves bytes from the current block first. Once that block is used up, a request over 16
         * bytes is read and decrypted in whole blocks inside the caller's array, and a smaller one
         * goes through fillBuffer one byte at a time. Example: bufferPos 0 and length 40 send 32
         * bytes the direct way, and the last 8 come from a refilled block, leaving bufferPos at 8.
         */
        private int decryptChunk(byte[] buffer, int offset, int length) throws IOException, BadPaddingException, IllegalBlockSizeException, ShortBufferException {
            int bytesRead = 0;
            while (bytesRead < length) {
                if (bufferPos == 0 || bufferPos >= this.buffer.length) {
                    int writeLen = length - bytesRead;
                    if (writeLen > 16) {
                        // decrypt whole blocks straight into the caller's buffer
                        int blockOffset = offset + bytesRead;
                        // Asks only for a multiple of 16 so that any remainder of the request is
                        // served through the block buffer.
                        int read = source.read(buffer, blockOffset, writeLen - (writeLen % 16));
                        if (read == -1) {
                            return bytesRead == 0 ? -1 : bytesRead;
                        }
                        cipher.update(buffer, blockOffset, read, buffer, blockOffset);
                        bytesRead += read;
                        continue;
                    }
                    if (fillBuffer(0) == -1) {
                        return bytesRead == 0 ? -1 : bytesRead;
                    }
                }
                buffer[bytesRead + offset] = this.buffer[bufferPos];
                bufferPos++;
                bytesRead++;
            }
            return bytesRead;
        }

        /**
         * Moves the cipher forward by offset bytes by passing zero-filled scratch bytes through
         * cipher.update; offset drops by each count update returns. A remainder under 16 becomes
         * bufferPos and is read with fillBuffer(bufferPos). Returns the last update count, 0 for a
         * non-positive offset, or -1 at end of input.
         */
        private int skip(int offset) throws IOException, BadPaddingException, IllegalBlockSizeException, ShortBufferException {
            if (offset > 0) {
                int bytesRead = 0;
                byte[] buffer = new byte[getChunkSize()];

                bufferPos = offset % 16;
                while (offset >= 16) {
                    int size = Math.min(offset - bufferPos, getChunkSize());
                    size = Math.min(size, offset);
                    bytesRead = cipher.update(buffer, 0, size, buffer, 0);
                    offset -= bytesRead;
                }

                if (bufferPos > 0 && fillBuffer(bufferPos) == -1) {
                    return -1;
                }
                return bytesRead;
            }
            return 0;
        }

        /**
         * Marks the block as used up after doFinal so no earlier plaintext is served from it.
         */
        public void finish() throws BadPaddingException, IllegalBlockSizeException {
            cipher.doFinal();
            bufferPos = 0;
        }

    }
}
