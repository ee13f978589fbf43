// Stand-in for the app's media hosts: the audio behind stream and download URLs (a tone
// as a WAV file that ExoPlayer reads) and the cover, artist and flag images (a tiny solid PNG).
// Both are made in memory.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Media {

    private Media() {
    }

    /**
     * 60 s of a sine tone (pitch from the track id), 8 kHz, 16-bit mono PCM WAV. ExoPlayer plays it
     * much faster than real time under the host; a long tone keeps a track current while a test
     * works on it.
     */
    static byte[] wav(long trackId) {
        int rate = 8000;
        int samples = rate * 60;
        double freq = 220.0 + (trackId % 12) * 40.0;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            double fade = Math.min(1.0, Math.min(i, samples - i) / (rate * 0.05));
            b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000 * fade));
        }
        return b.array();
    }

    /** A 16x16 PNG of one colour picked from the key, so that different images differ. */
    static byte[] png(String key) {
        int size = 16;
        int rgb = 0x404040 | (key.hashCode() & 0x7f7f7f);
        byte[] raw = new byte[size * (1 + size * 3)];
        int p = 0;
        for (int y = 0; y < size; y++) {
            raw[p++] = 0;
            for (int x = 0; x < size; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        int len = deflater.deflate(buf);
        deflater.end();
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(size).putInt(size)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ihdr.array(), 13);
        chunk(out, "IDAT", buf, len);
        chunk(out, "IEND", new byte[0], 0);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data, int len) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data, 0, len);
        out.writeBytes(ByteBuffer.allocate(4).putInt(len).array());
        out.writeBytes(type.getBytes());
        out.write(data, 0, len);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
