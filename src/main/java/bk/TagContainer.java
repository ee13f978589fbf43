package bk;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v2TagFactory;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.MpegFrame;
import com.mpatric.mp3agic.NoSuchTagException;
import com.mpatric.mp3agic.NotSupportedException;
import com.mpatric.mp3agic.UnsupportedTagException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The first chunk of an mp3 stream held in memory, with its ID3v2 tag, so that the tag can be
 * edited (as an Mp3File) before the chunk is written on. Only the tag changes; the bytes after
 * the original tag are written as they came.
 */
public class TagContainer extends Mp3File {

    private static final int HEADER_LENGTH = 10;
    private static final int FOOTER_LENGTH = 10;
    private static final int FOOTER_FLAG = 0x10;

    private final byte[] data;
    /** Where the bytes after the original ID3v2 tag start; 0 when the chunk had no tag. */
    private final int audioOffset;

    /**
     * @param readTag whether to read the ID3v2 tag the chunk starts with; when false, or when
     *                the chunk has none, the container starts without a tag.
     */
    public TagContainer(byte[] data, boolean readTag) throws TagReadException {
        super();
        this.data = data;
        int offset = 0;
        if (readTag && startsWithTag(data)) {
            offset = originalTagLength(data);
            if (offset > data.length) {
                throw new TagReadException(new InvalidDataException("ID3v2 tag longer than the chunk"));
            }
            try {
                setId3v2Tag(ID3v2TagFactory.createTag(data));
            } catch (NoSuchTagException | UnsupportedTagException | InvalidDataException e) {
                throw new TagReadException(e);
            }
        }
        audioOffset = offset;
        // As an Mp3File read from a file, a chunk whose audio doesn't start with an MPEG frame
        // isn't an mp3: a tag written in front would hide the real format from players.
        try {
            new MpegFrame(Arrays.copyOfRange(data, offset, Math.min(offset + 4, data.length)));
        } catch (InvalidDataException e) {
            throw new TagReadException(e);
        }
    }

    /**
     * Writes the current tag (if any), then the chunk without its original tag.
     */
    public void writeTo(OutputStream output) throws IOException, TagWriteException {
        ID3v2 tag = getId3v2Tag();
        if (tag != null) {
            try {
                output.write(tag.toBytes());
            } catch (NotSupportedException e) {
                throw new TagWriteException(e);
            }
        }
        output.write(data, audioOffset, data.length - audioOffset);
    }

    private static boolean startsWithTag(byte[] bytes) {
        return bytes.length >= HEADER_LENGTH && bytes[0] == 'I' && bytes[1] == 'D' && bytes[2] == '3';
    }

    /**
     * Header, body (its size is a 28-bit "synchsafe" number in bytes 6..9) and the optional
     * footer.
     */
    private static int originalTagLength(byte[] bytes) {
        int size = ((bytes[6] & 0x7f) << 21) | ((bytes[7] & 0x7f) << 14) | ((bytes[8] & 0x7f) << 7) | (bytes[9] & 0x7f);
        int footer = (bytes[5] & FOOTER_FLAG) != 0 ? FOOTER_LENGTH : 0;
        return HEADER_LENGTH + size + footer;
    }
}
