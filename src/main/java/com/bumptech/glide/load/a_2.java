package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * Runs a list of ImageHeaderParser in order and returns the first definite answer: a value other
 * than -1, or a type other than UNKNOWN.
 */
public final class a_2 {

	/**
	 * Returns the first value other than -1 that one of the given parsers reads from the given
	 * {@link InputStream}, or -1 if the stream is null or no parser yields such a value.
	 *
	 * @param parsers       The list of parsers to use to attempt to obtain a value
	 * @param is            The data for the image. This method will not close this stream, that
	 *                      should be done by the calling class
	 * @param byteArrayPool The pool handed to the parsers and to the buffering stream
	 *
	 * @throws IOException If any of the parsers throw an {@link IOException}.
	 */
	public static int a(
			@NonNull List<ImageHeaderParser> parsers,
			@Nullable InputStream is,
			@NonNull final ArrayPool byteArrayPool) throws IOException {
		if (is == null) {
			return -1;
		}

		// A stream without mark support is wrapped so the mark and reset below can be used.
		if (!is.markSupported()) {
			is = new RecyclableBufferedInputStream(is, byteArrayPool);
		}

		// 5242880 = 5 * 1024 * 1024, a 5 MiB read limit. If a parser reads past it before reset,
		// the mark may be invalid and reset can throw.
		is.mark(5242880);
		@SuppressWarnings("UnnecessaryLocalVariable")
		final InputStream finalIs = is;
		return c(
				parsers,
				new f_2() {
					@Override
					public int a(ImageHeaderParser parser) throws IOException {
						try {
							return parser.getOrientation(finalIs, byteArrayPool);
						} finally {
							// Rewinds to the mark in finally, so the next parser starts from the
							// same position even when this one threw.
							finalIs.reset();
						}
					}
				});
	}

	/**
	 * Returns the first value other than -1 that one of the given parsers reads from a stream
	 * opened on the rewinder's file descriptor, or -1 if no parser yields such a value. The stream
	 * opened for each parser is closed afterwards.
	 *
	 * @param parsers       The list of parsers to use to attempt to obtain a value
	 * @param rewinder      The source of the file descriptor holding the image
	 * @param byteArrayPool The pool handed to the parsers and to the buffering stream
	 *
	 * @throws IOException If any of the parsers throw an {@link IOException}.
	 */
	public static int b(
			@NonNull List<ImageHeaderParser> parsers,
			@NonNull final ParcelFileDescriptorRewinder rewinder,
			@NonNull final ArrayPool byteArrayPool) throws IOException {
		return c(
				parsers,
				new f_2() {
					@Override
					public int a(ImageHeaderParser parser) throws IOException {
						InputStream is = null;
						// Each parser gets a fresh stream on the descriptor. Close errors are
						// swallowed so they cannot replace the parser's result or exception.
						try {
							is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
									byteArrayPool);
							return parser.getOrientation(is, byteArrayPool);
						} finally {
							if (is != null) {
								try {
									is.close();
								} catch (IOException ignored) {
									// Ignored.
								}
							}
							rewinder.rewindAndGet();
						}
					}
				});
	}

	private static int c(
			@NonNull List<ImageHeaderParser> parsers,
			@NonNull f_2 callback)
			throws IOException {
		// Parsers are tried in list order and the first value other than -1 wins. An empty list
		// gives -1. An IOException from any parser aborts the remaining ones.
		for (int i = 0, size = parsers.size(); i < size; i++) {
			ImageHeaderParser parser = parsers.get(i);
			int orientation = callback.a(parser);
			if (orientation != -1) {
				return orientation;
			}
		}

		return -1;
	}

	/**
	 * Returns the type of the image accessed by the given {@link InputStream}, or
	 * {@link ImageHeaderParser.ImageType#UNKNOWN} if the stream is null or no parser is capable of
	 * parsing the type.
	 *
	 * @param parsers       The list of parsers to use to attempt to obtain a value
	 * @param is            The data for the image. This method will not close this stream, that
	 *                      should be done by the calling class
	 * @param byteArrayPool The pool handed to the buffering stream
	 *
	 * @throws IOException If any of the parsers throw an {@link IOException}.
	 */
	@NonNull
	public static ImageHeaderParser.ImageType d(
			@NonNull List<ImageHeaderParser> parsers,
			@Nullable InputStream is,
			@NonNull final ArrayPool byteArrayPool) throws IOException {
		if (is == null) {
			return ImageType.UNKNOWN;
		}

		if (!is.markSupported()) {
			is = new RecyclableBufferedInputStream(is, byteArrayPool);
		}

		// Same 5 MiB mark limit as for the orientation lookup.
		is.mark(5242880);
		@SuppressWarnings("UnnecessaryLocalVariable")
		final InputStream fIs = is;
		return g(
				parsers,
				new g_2() {
					@Override
					public ImageType a(ImageHeaderParser parser) throws IOException {
						try {
							return parser.getType(fIs);
						} finally {
							fIs.reset();
						}
					}
				});
	}

	/**
	 * Returns the type of the image accessed by the given {@link ByteBuffer}, or
	 * {@link ImageHeaderParser.ImageType#UNKNOWN} if the buffer is null or no parser is capable of
	 * parsing the type.
	 *
	 * @param parsers The list of parsers to use to attempt to obtain a value
	 * @param buffer  The data for the image
	 *
	 * @throws IOException If any of the parsers throw an {@link IOException}.
	 */
	@NonNull
	public static ImageType e(
			@NonNull List<ImageHeaderParser> parsers,
			@Nullable final ByteBuffer buffer) throws IOException {
		if (buffer == null) {
			return ImageType.UNKNOWN;
		}

		return g(
				parsers,
				new g_2() {
					@Override
					public ImageType a(ImageHeaderParser parser) throws IOException {
						// The buffer position is restored after each parser, so every parser
						// starts from the same position.
						int position = buffer.position();
						try {
							return parser.getType(buffer);
						} finally {
							buffer.position(position);
						}
					}
				});
	}

	/**
	 * Returns the type of the image read from a stream opened on the rewinder's file descriptor,
	 * or {@link ImageHeaderParser.ImageType#UNKNOWN} if no parser is capable of parsing the type.
	 * The stream opened for each parser is closed afterwards.
	 *
	 * @param parsers       The list of parsers to use to attempt to obtain a value
	 * @param rewinder      The source of the file descriptor holding the image
	 * @param byteArrayPool The pool handed to the buffering stream
	 *
	 * @throws IOException If any of the parsers throw an {@link IOException}.
	 */
	@NonNull
	public static ImageHeaderParser.ImageType f(
			@NonNull List<ImageHeaderParser> parsers,
			@NonNull final ParcelFileDescriptorRewinder rewinder,
			@NonNull final ArrayPool byteArrayPool) throws IOException {
		return g(
				parsers,
				new g_2() {
					@Override
					public ImageType a(ImageHeaderParser parser) throws IOException {
						InputStream is = null;
						try {
							is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
									byteArrayPool);
							return parser.getType(is);
						} finally {
							if (is != null) {
								try {
									is.close();
								} catch (IOException ignored) {
									// Ignored
								}
							}
							rewinder.rewindAndGet();
						}
					}
				});
	}

	@NonNull
	private static ImageHeaderParser.ImageType g(
			@NonNull List<ImageHeaderParser> parsers,
			@NonNull g_2 callback)
			throws IOException {
		// The first type other than UNKNOWN wins. An empty list gives UNKNOWN, and a parser's
		// IOException stops the search.
		for (int i = 0, size = parsers.size(); i < size; i++) {
			ImageHeaderParser parser = parsers.get(i);
			ImageHeaderParser.ImageType type = callback.a(parser);
			if (type != ImageHeaderParser.ImageType.UNKNOWN) {
				return type;
			}
		}

		return ImageHeaderParser.ImageType.UNKNOWN;
	}

	private interface f_2 {
		int a(ImageHeaderParser parser) throws IOException;
	}

	private interface g_2 {
		ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
	}
}
