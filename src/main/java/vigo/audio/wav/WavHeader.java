/*
 * Serializes a WavFormat into a 44-byte header of four ASCII chunk tags and the format's numbers,
 * with each number turned into little-endian bytes by the two helpers. The ByteBuffer.order calls
 * do not change put(byte[]), which copies bytes unchanged, so the byte order comes from the
 * helpers alone.
 */
package vigo.audio.wav;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WavHeader {

	private static byte[] toLeBytes4(int values) {

		int x = values;
		byte[] byteArray = new byte[4];

		byteArray[0] = (byte) (x & 0xFF);
		byteArray[1] = (byte) ((x & 0xFF00) >> 8);
		byteArray[2] = (byte) ((x & 0xFF0000) >> 16);
		// The >> 24 sign-extends a negative value, but the byte cast keeps only the low 8 bits;
		// 16000 (0x3E80) becomes 80 3E 00 00.
		byteArray[3] = (byte) ((x & 0xFF000000) >> 24);

		return byteArray;
	}

	private static byte[] toLeBytes2(int values) {

		int x = values;
		byte[] byteArray = new byte[2];

		byteArray[0] = (byte) (x & 0xFF);
		// Bits above the low 16 are dropped, so 1 becomes 01 00.
		byteArray[1] = (byte) ((x & 0xFF00) >> 8);

		return byteArray;
	}

	public static byte[] buildHeader(WavFormat format) throws WavException {

		try {
			// Tags and sizes take 4+4+4+4 bytes, the fmt fields 16, and the data tag and size 4+4,
			// which fills exactly 44 bytes.
			ByteBuffer bb = ByteBuffer.wrap(new byte[44]);
			bb.order(ByteOrder.BIG_ENDIAN);
			bb.put("RIFF".getBytes("US-ASCII"));
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(toLeBytes4(format.getRiffSize()));
			bb.order(ByteOrder.BIG_ENDIAN);
			bb.put("WAVE".getBytes("US-ASCII"));
			bb.put("fmt ".getBytes("US-ASCII"));
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(toLeBytes4(format.getFmtSize()));
			bb.put(toLeBytes2(format.getAudioFormat()));
			bb.put(toLeBytes2(format.getNumChannels()));
			bb.put(toLeBytes4(format.getSampleRate()));
			bb.put(toLeBytes4(format.getByteRate()));
			bb.put(toLeBytes2(format.getBlockAlign()));
			bb.put(toLeBytes2(format.getBitsPerSample()));
			bb.order(ByteOrder.BIG_ENDIAN);
			bb.put("data".getBytes("US-ASCII"));
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(toLeBytes4(format.getDataSize()));

			return bb.array();	
		} catch (IOException e) {
			throw new WavException(e);
		}
		
	}

	public static class WavException extends Exception {

		private static final long serialVersionUID = 1L;

		public WavException(Throwable exception){
		}
	} 
}
