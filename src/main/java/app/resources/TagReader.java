package app.resources;

import android.media.MediaMetadataRetriever;

import app.time.DurationParser;

/**
 * Reads the title, artist and duration tags of an audio file. isValid is false when the file
 * could not be read.
 */
public class TagReader {

    private boolean valid;
    private String title;
    private String artist;
    private String duration;

    public TagReader(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (millis != null) {
                // The duration tag is in milliseconds; it is kept as MM:SS or H:MM:SS text.
                duration = DurationParser.formatDuration(DurationParser.millisToSeconds(Long.parseLong(millis)));
            }
            valid = true;
        } catch (Exception e) {
            Logger.logError("TagReader", e);
            valid = false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }

    public boolean isValid() {
        return valid;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getDuration() {
        return duration;
    }
}
