/*
 * Copies an input stream to an output stream in chunks, with an optional one-time record step.
 * While a RecordProcessor is set and the copier isn't finished, the first copy call reads one
 * chunk into memory, wraps it in a TagContainer, lets the processor edit it and writes the
 * container out. It then marks itself finished, so later calls pass raw 64 KB reads straight
 * through. TransformingOutputStream runs array writes through a ByteFilter before handing them to
 * its target.
 */
package app.download;

import bk.TagReadException;
import bk.TagWriteException;
import bk.TagContainer;

import com.app.Track;

import app.resources.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Objects;

import app.audio.io.TrackFactory;

/**
 * Simple stream copier with byte transform possibility
 */

public class StreamCopier {
	final private int bufferSize = 1024 * 64;
	/**
	 * Upper bound on the first chunk: 10 × 65,536 = 655,360 bytes.
	 */
	final private int maxChunkSize = 10 * bufferSize;
	/**
	 * Reused for every pass-through read, so plain chunks are at most 64 KB.
	 */
	private byte[] buffer = new byte[bufferSize];
	private RecordProcessor processor;
	/**
	 * Once true, copy skips the record step; setFinished(false) arms it again.
	 */
	private boolean finished = false;

	/**
	 * Record processor interface. Allow updating loaded records data before
	 * sending them to target output stream.
	 */

	public static interface RecordProcessor {
		public abstract void process(TagContainer record);
	}

	/**
	 * Returns the input bytes consumed by this call, or -1 at end of stream on the pass-through
	 * path; callers loop until -1.
	 */
	public int copy(InputStream input, OutputStream output, int size) throws IOException, TagReadException, TagWriteException {
		int count;
		if (!finished && processor != null) {
			// Process records to update metadata if required
			if (maxChunkSize <= size || size == 0) {
				// A size of 0, or any size at or above the cap, reads a capped chunk: 1,000,000
				// becomes 655,360, while 200,000 is read in full.
				size = maxChunkSize;
			}
			byte[] buff = new byte[size];
			int offset = 0;
			try {
				// Loops because a single read may return fewer bytes than were asked for.
				while (offset < size) {
					int length = size - offset;
					int read = input.read(buff, offset, length);
					if (read == -1) {
						// Stream ended early: keep only the bytes actually read
						buff = Arrays.copyOf(buff, offset);
						size = offset;
						break;
					}
					offset += read;
				}
				TagContainer container = new TagContainer(buff, true);
				// Update record
				processor.process(container);
				container.writeTo(output);
			} catch (Exception e) {
				Logger.logException(this, e);
				// If something bad happens - send a fully read chunk as raw data,
				// otherwise rewind the input
				if (size == offset) {
					output.write(buff, 0, offset);
				} else {
					input.reset();
					offset = input.read(buffer, 0, 0);
					if (offset != -1) {
						output.write(buffer, 0, offset);
					}
				}
			}
			// Set after both success and failure, so the record step runs at most once per arming.
			finished = true;
			return offset;
		}
		count = input.read(buffer);
		if (count != -1) {
			// Simple stream transfer
			output.write(buffer, 0, count);
		}
		return count;
	}

	public void setProcessor(RecordProcessor processor) {
		this.processor = processor;
	}

	public void setFinished(boolean f) {
		this.finished = f;
	}

	public interface ByteFilter {
		byte[] apply(byte[] bytes);
	}

	public static class IdentityFilter implements ByteFilter {
		@Override
		public byte[] apply(byte[] bytes) {
			return bytes;
		}
	}

	/**
	 * Complements every byte, so 0x0F becomes 0xF0; applying it twice restores the input.
	 */
	public static class InvertingFilter implements ByteFilter {
		@Override
		public byte[] apply(byte[] bytes) {
			byte[] result = new byte[bytes.length];
			int index = 0;
			for (byte b : bytes) {
				result[index++] = (byte) (~b);
			}
			return result;
		}
	}

	/**
	 * Skips null records; the track is required to be non-null at construction.
	 */
	public static class TrackTagWriter implements RecordProcessor {
		Track track;

		public TrackTagWriter(Track track) {
			super();
			Objects.requireNonNull(track, "Track must be not null");
			this.track = track;
		}

		@Override
		public void process(TagContainer record) {
			if (record != null) {
				TrackFactory.writeId3Tag(record, track);
			}
		}
	}

	public static class TransformingOutputStream extends OutputStream {
		private final OutputStream target;
		private ByteFilter filter;

		public TransformingOutputStream(OutputStream out) {
			super();
			this.target = out;
			filter = new IdentityFilter();
		}

		public void setFilter(ByteFilter filter) {
			this.filter = filter;
		}

		@Override
		public void close() throws IOException {
			super.close();
			target.close();
		}

		/**
		 * Single bytes go to the target unfiltered; only the array overloads apply the filter.
		 */
		@Override
		public void write(int i) throws IOException {
			target.write(i);
		}

		@Override
		public void write(byte[] buffer) throws IOException {
			target.write(filter.apply(buffer));
		}

		@Override
		public void write(byte[] buffer, int offset, int count) throws IOException {
			// The filter sees the whole array, not just the slice, so the filter has to keep the
			// array length for offset and count to stay in bounds.
			target.write(filter.apply(buffer), offset, count);
		}
	}
}
