/*
 * Builds little-endian binary packets in a fixed 4 KiB array and reuses writers through a shared
 * pool. A caller obtains a writer, calls startTag to write the header, appends values with the put
 * methods, calls fixLength to patch the payload length into the header and endTag to add a trailer
 * byte. It then copies the bytes out with toByteArray and hands the writer back with release.
 * Every put method checks the remaining room first and writes nothing when the value does not fit.
 */
package vigo.sdk;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

class BinaryWriter {
	
	private static final ObjectPool<BinaryWriter> pool = new ObjectPool<>(new ObjectPool.Factory<BinaryWriter>() {
		@Override
		public BinaryWriter newInstance() {
			return new BinaryWriter();
		}
	});
	
	private final byte[] data;
	
	/**
	 * True while the writer sits in the pool; obtain clears it, and release recycles only on the
	 * false-to-true switch, so a second release does nothing.
	 */
	private final AtomicBoolean pooled = new AtomicBoolean();
	
	private int position;
	
	/**
	 * -1 marks an untagged buffer; 0 means a header with only a length slot.
	 */
	private short tag;
	
	public BinaryWriter() {
		init();
		data = new byte[4 * 1024];
		pooled.set(true);
	}
	
	private boolean hasSpace(int i) {
		return data.length - position >= i;
	}
	
	public static BinaryWriter obtain() {
		BinaryWriter writer = pool.obtain();
		writer.pooled.set(false);
		return writer;
	}
	
	private void init() {
		clear();
		tag = -1;
	}
	
	public BinaryWriter putBoolean(boolean value) {
		if (!hasSpace(1)) {
			return this;
		}
		data[position++] = (byte) (value ? 1 : 0);
		return this;
	}
	
	public BinaryWriter putBuffer(BinaryWriter writer) {
		if (writer == null || !hasSpace(writer.position)) {
			return this;
		}
		putBytes(writer.data, writer.position);
		return this;
	}
	
	public BinaryWriter putByte(byte b) {
		if (!hasSpace(1)) {
			return this;
		}
		data[position++] = b;
		return this;
	}
	
	/**
	 * length must lie between 0 and bytes.length, or System.arraycopy throws.
	 */
	public BinaryWriter putBytes(byte[] bytes, int length) {
		if (bytes == null || !hasSpace(length)) {
			return this;
		}
		System.arraycopy(bytes, 0, data, position, length);
		position += length;
		return this;
	}
	
	public BinaryWriter putInt(int value) {
		if (!hasSpace(4)) {
			return this;
		}
		data[position++] = (byte) (value & 0xFF);
		data[position++] = (byte) (value >>> 8 & 0xFF);
		data[position++] = (byte) (value >>> 16 & 0xFF);
		data[position++] = (byte) (value >>> 24 & 0xFF);
		return this;
	}
	
	@Override
	public boolean equals(Object object) {
		if (this == object) return true;
		if (!(object instanceof BinaryWriter)) return false;
		BinaryWriter that = (BinaryWriter) object;
		if (this.tag != that.tag) return false;
		if (this.position != that.position) return false;
		for (int i = 0; i < this.position; i++) {
			if (this.data[i] != that.data[i]) return false;
		}
		return true;
	}
	
	public BinaryWriter putLong(long value) {
		if (!hasSpace(8)) {
			return this;
		}
		data[position++] = (byte) (value & 0xFF);
		data[position++] = (byte) (value >>> 8 & 0xFF);
		data[position++] = (byte) (value >>> 16 & 0xFF);
		data[position++] = (byte) (value >>> 24 & 0xFF);
		data[position++] = (byte) (value >>> 32 & 0xFF);
		data[position++] = (byte) (value >>> 40 & 0xFF);
		data[position++] = (byte) (value >>> 48 & 0xFF);
		data[position++] = (byte) (value >>> 56 & 0xFF);
		return this;
	}
	
	public BinaryWriter putShort(short value) {
		if (!hasSpace(2)) {
			return this;
		}
		data[position++] = (byte) (value & 0xFF);
		data[position++] = (byte) (value >>> 8 & 0xFF);
		return this;
	}
	
	public BinaryWriter putString(String string) {
		if (string == null || string.length() > 32767) {
			putShort((short) 0);
			return this;
		}
		try {
			byte[] bytes = string.getBytes("UTF-8");
			// The prefix is the UTF-8 byte count, not the char count: "hé" gives 03 00 then 68 C3
			// A9.
			putShort((short) bytes.length);
			putBytes(bytes, bytes.length);
		} catch (UnsupportedEncodingException ex) {
			putShort((short) 0);
		}
		return this;
	}
	
	void clear() {
		position = 0;
	}
	
	// Appends a trailer byte derived from the tag
	public BinaryWriter endTag() {
		if (tag == -1) {
			throw new IllegalStateException("ending non-tagged buffer");
		}
		// 'u' is 117, so tag 8 gives 109 and tag 9 gives 108.
		data[position++] = (byte) ('u' - tag);
		return this;
	}
	
	public byte[] toByteArray() {
		return Arrays.copyOf(data, position);
	}
	
	public final int size() {
		return position;
	}
	
	/**
	 * Restarts at position 0 and writes a 4-byte header (tag, then a zero length slot) for a
	 * nonzero tag, only the 2-byte slot for tag 0, and nothing for -1; fixLength relies on these
	 * two header sizes.
	 */
	public final void writeTag() {
		clear();
		if (tag != -1) {
			if (tag != 0) {
				putShort(tag);
			}
			putShort((short) 0);
		}
	}
	
	public void release() {
		if (pooled.compareAndSet(false, true)) {
			// Resets position and tag so the next obtain gets an empty, untagged writer.
			init();
			pool.recycle(this);
		}
	}
	
	public final void setPosition(int position) {
		this.position = position;
	}
	
	public BinaryWriter startTag(short tag) {
		this.tag = tag;
		writeTag();
		return this;
	}
	
	// Writes the payload length into the length slot of the header
	public BinaryWriter fixLength() {
		if (tag == -1) {
			return this;
		}
		if (tag == 0) {
			data[0] = (byte) (position - 2 & 0xFF);
			data[1] = (byte) (position - 2 >>> 8 & 0xFF);
		} else {
			// Counts every byte after the 4-byte header, so it must run before endTag adds the
			// trailer; with 20 payload bytes, position 24 puts 14 00 in bytes 2 and 3.
			data[2] = (byte) (position - 4 & 0xFF);
			data[3] = (byte) (position - 4 >>> 8 & 0xFF);
		}
		return this;
	}
	
	@Override
	public String toString() {
		return Arrays.toString(toByteArray());
	}
}
