/*
 * Holds one track's metadata, download progress and playback state, and carries it across a
 * Parcel. Setters for download state, progress, likes, the downloaded flag and player state write
 * the plain field and also push the value into observable fields or a LiveData for observers. As a
 * PlaylistListener the track receives download callbacks; onStart and onFinish reset progress,
 * change state and remove stored lyrics through the content resolver, while onProgress advances
 * progress. The key "trackId_albumId" identifies the track, and parseKey restores ids and source
 * type from it. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order.
 */
package com.app;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.ArrayMap;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.app.api.Artist;
import com.app.constraints.ConstraintRules;
import com.app.lyrics.LyricInfo;
import com.app.lyrics.LyricsContentProvider;

import app.common.ContextExtensionsKt;
import app.playlist5.TypedItem;
import app.playlist.listener.PlaylistListener;
import app.time.DurationParser;
import util.Hasher;
import app.resources.Logger;
import app.resources.ToolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/** Трек */
public class Track implements Parcelable, PlaylistListener, TypedItem {

    private static final Random RANDOM = new Random();

    private boolean liked;

    private boolean downloaded;

    /**
     * Highest progress seen since progress was last set to 0; setProgress maintains it.
     */
    private Integer maxProgress = 0;

    /**
     * getKey builds it lazily and parseKey sets it directly. setTrackId and setAlbumId do not
     * reset it, so a key read before the ids change keeps the old ids.
     */
    private String cachedKey;

    /**
     * Until setTrackId, parseKey or a constructor supplies an id, each instance gets a random id
     * that is zero or negative.
     */
    private long trackId = Math.abs(RANDOM.nextInt()) * -1;

    private long rowId = 0L;

    private long albumId = 0L;

    private String streamUrl = "";

    /**
     * setQuality ignores blank input, so the setter cannot replace this with a blank value.
     */
    private String quality = "0";

    private String filePath = "", durationText = "";

    private long durationMs = 0L;

    private String checksum;

    private String coverUrl = "";

    public  Artist artist = new Artist();

    private String name, genre = "", title = "";

    private Map<String, String> extras = new ArrayMap<>();

    private ArrayList<String> lyricsCache = new ArrayList<>();

    /**
     * Null and empty both make deleteLyrics do nothing. writeToParcel writes a flag byte so that
     * null survives the round trip.
     */
    private List<LyricInfo> lyrics = null;

    /**
     * isCleared and hasLabels call size() on this list, so it must not be null.
     */
    private List<String> labels = new ArrayList<>();

    private int sourceType;

    private int retryCount;

    private long downloadedBytes;

    /** The tracks.delete_label column of the row the track was read from; not parcelled. */
    private long deleteLabel;

    private DownloadState downloadState;

    private PlayerState playerState = PlayerState.STATE_END;

    private Long lastPlayed;

    private Boolean cached;

    /**
     * Set on every setDownloadState call, even when the state is unchanged.
     */
    public final ObservableField<DownloadState> downloadStateObservable = new ObservableField<>(DownloadState.NOT_STARTED);

    public  final ObservableField<PlayerState> playerStateObservable = new ObservableField<>(PlayerState.STATE_END);

    public ObservableField<ConstraintRules> constraintRules = new ObservableField<>(new ConstraintRules());

    public final ObservableInt progressObservable = new ObservableInt(0);

    public final ObservableBoolean likedObservable = new ObservableBoolean(false);

    public final ObservableBoolean downloadedObservable = new ObservableBoolean(false);

    /**
     * Updated only when the state actually changes. postValue may be called from any thread, and
     * observers receive the value later on the main thread, where several quick posts can collapse
     * into the last one.
     */
    private MutableLiveData<DownloadState> downloadStateLiveData = new MutableLiveData<>(DownloadState.NOT_STARTED);

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public LiveData<DownloadState> getDownloadStateLiveData() {
        return downloadStateLiveData;
    }

    public Track(int sourceType) {
        downloadState = DownloadState.NOT_STARTED;
        lastPlayed = 0L;
        cached = false;
        // Source type 3 is the local source, so such a track starts READY with progress 100.
        if (sourceType == 3) {
            setDownloadState(DownloadState.READY);
        }
        setSourceType(sourceType);
    }

    public Track(int sourceType, long id, long albumId) {
        downloadState = DownloadState.NOT_STARTED;
        lastPlayed = 0L;
        cached = false;
        // The ids are assigned before the local path lookup below, which receives this partly
        // built track.
        this.trackId = id;
        this.albumId = albumId;

        // Besides local tracks, any track for which the platform info finds a local file path also
        // starts READY.
        if (sourceType == 3 || ContextExtensionsKt.appFromContext(App.getAppContext()).getPlatformInfo().loadTrackLocalPath(this) != null) {
            if (getDownloadState() != DownloadState.QUEUED_FOR_DOWNLOAD && getDownloadState() != DownloadState.FAILED_LAST_DOWNLOAD) {
                setDownloadState(DownloadState.READY);
            }
        }
        setSourceType(sourceType);
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, and any change to one side
     * must be made on the other.
     */
    protected Track(Parcel in) {
        lastPlayed = 0L;
        cached = false;
        trackId = in.readLong();
        rowId = in.readLong();
        albumId = in.readLong();
        name = in.readString();
        streamUrl = in.readString();
        quality = in.readString();
        durationText = in.readString();
        title = in.readString();
        // writeValue tagged the boxed long with its type, so it has to be read back with
        // readValue, not readLong.
        durationMs = (Long) in.readValue(Long.class.getClassLoader());
        filePath = in.readString();
        coverUrl = in.readString();
        artist = in.readParcelable(Artist.class.getClassLoader());
        genre = in.readString();
        lyricsCache = in.createStringArrayList();
        retryCount = in.readInt();
        downloadedBytes = in.readLong();
        sourceType = in.readInt();
        liked = in.readByte() != 0;
        downloaded = in.readByte() != 0;

        int tmpDownloadState = in.readInt();
        // -1 stands for null and other values are enum ordinals, so reordering or inserting
        // DownloadState constants changes what already written parcels decode to.
        downloadState = tmpDownloadState == -1 ? null : DownloadState.values()[tmpDownloadState];

        ConstraintRules rules = in.readParcelable(ConstraintRules.class.getClassLoader());
        constraintRules.set(rules);

        // A marker byte of 1 means a lyrics list follows; otherwise lyrics stays null.
        if (in.readByte() == 1) {
            lyrics = in.readArrayList(LyricInfo.class.getClassLoader());
        }
        labels = in.readArrayList(String.class.getClassLoader());
    }

    public Long getDurationMs() {
        return durationMs;
    }

    public List<LyricInfo> getLyrics() {
        return lyrics;
    }

    /**
     * A blank value, or the text "null" in any case, is skipped. Example: title "null" with artist
     * display name "Band" returns "Band", and if both are skipped the result is null.
     */
    public String getDisplayArtist() {
        if (!ToolUtils.isBlank(getTitle()) && !getTitle().equalsIgnoreCase("null")) {
            return getTitle();
        } else if (!ToolUtils.isBlank(getArtist().getDisplayName()) && !getArtist().getDisplayName().equalsIgnoreCase("null")) {
            return getArtist().getDisplayName();
        } else {
            return null;
        }
    }

    public long getAlbumId() {
        return albumId;
    }

    public PlayerState getPlayerState() {
        return playerState == null ? PlayerState.STATE_END : playerState;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public String getFullTitle() {
        // Example: artist name "Band" and name "Song" give "Band - Song". A null artist name is
        // formatted as the text "null".
        return String.format("%s - %s", getArtist().getName(), getName());
    }

    public String getQuality() {
        return quality;
    }

    /**
     * Source types 1, 2 and 3 have labels, and any other value gives an empty string.
     */
    public String getTypeLabel() {
        switch (getSourceType()) {
            case 1:
                return "TUNEBOX";
            case 2:
                return "VK";
            case 3:
                return "LOCAL";
            default:
                return "";
        }
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * Example: trackId 42 and albumId 7 give "42_7". The key is built once and then reused.
     */
    public String getKey() {
        if (cachedKey == null) {
            cachedKey = String.format(Locale.getDefault(), "%d_%d", trackId, albumId);
        }
        return cachedKey;
    }

    public void incrementRetry() {
        retryCount++;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean hasFilePath() {
        return !ToolUtils.isBlank(getFilePath());
    }

    public boolean isLiked() {
        return liked;
    }

    /** Трек скачан */
    public void markDownloaded(String filePath) {
        setDownloadState(DownloadState.READY);
        setFilePath(filePath);
    }

    /** Разделить на исполнителя и название */
    public void parseArtistAndTitle(String rawName) {
        // Drops a trailing extension of 3 or 4 word characters, turns underscores into spaces and
        // splits on " - ". The local title shadows the field, so the title field is never changed
        // here.
        String title = rawName.replaceAll("\\.\\w{3,4}$", "").replace("_", " ");
        String[] parts = title.split(" \\- ");
        // Example: "Some_Band - Tune.flac" becomes "Some Band - Tune", so the artist is "Some
        // Band" and the name is "Tune". With one part, or three or more such as "A - B - C", the
        // whole cleaned text becomes the name without trimming.
        if (parts.length == 2) {
            artist.setName(parts[0]);
            setName(parts[1]);
        } else {
            name = title;
        }
    }

    /** Разобрать ключ */
    public void parseKey(String trackKey) {
            // The given key is stored even when it does not parse, and getKey then returns it
            // unchanged.
            this.cachedKey = trackKey;
            // Only "digits_digits" updates the ids. Example: "123_0" sets trackId 123, albumId 0
            // and source type 1, while "5_9" sets source type 2. A digit run too long for a long
            // makes Long.parseLong throw NumberFormatException.
            if (!ToolUtils.isBlank(trackKey) && trackKey.matches("\\d+_\\d+")) {
                String[] keyParts = trackKey.split("_");
                long trackId = Long.parseLong(keyParts[0]);
                long albumId = Long.parseLong(keyParts[1]);
                setTrackId(trackId);
                setAlbumId(albumId);
                if (albumId == 0) {
                    setSourceType(1);
                } else if (albumId > 0) {
                    setSourceType(2);
                }
            }
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setConstraintRules(ConstraintRules rules) {
        constraintRules.set(rules);
    }

    public void setLastPlayed(Long lastPlayed) {
        this.lastPlayed = lastPlayed;
    }

    public void setCached(Boolean cached) {
        this.cached = cached;
    }

    /**
     * Resets progress to 0 and state to NOT_STARTED, then removes the stored lyrics.
     */
    @Override
    public void onStart() {
        Logger.log("DownLoadService", "onCancel for track" + getName());
        setProgress(0);
        setDownloadState(DownloadState.NOT_STARTED);
        deleteLyrics();
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /** The tracks.where_from column holds the source type (1 online, 2 VK, 3 local). */
    public int getWhereFrom() {
        return sourceType;
    }

    public void setWhereFrom(int whereFrom) {
        setSourceType(whereFrom);
    }

    public void setDeleteLabel(long deleteLabel) {
        this.deleteLabel = deleteLabel;
    }

    /**
     * A track is available until it is marked deleted (delete_label set): the lists of the tracks
     * table hide such rows, and searches skip them.
     */
    public boolean isAvailable() {
        return deleteLabel == 0;
    }

    /** A row offers its context menu while the track is available (a deleted one leads elsewhere). */
    public boolean hasContextMenu() {
        return isAvailable();
    }

    /**
     * Leaves the track FAILED_LAST_DOWNLOAD with progress 0 and its stored lyrics removed.
     */
    @Override
    public void onFinish() {
        setProgress(0);
        setDownloadState(DownloadState.FAILED_LAST_DOWNLOAD);
        deleteLyrics();
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    @Override
    public void onProgress(int downloadProgress) {
        setProgress(downloadProgress);
    }

    /**
     * A null state throws a NullPointerException at the trace call. Progress becomes 100 for READY
     * and 0 for every other state, so switching to DOWNLOADING shows 0 until onProgress reports.
     */
    public void setDownloadState(DownloadState downloadState) {
        Logger.trace("TrackLogcat","setDownloadState"+ downloadState.name());
        if (downloadState == DownloadState.READY) {
            setProgress(100);
        } else {
            setProgress(0);
        }
        if (downloadState == DownloadState.QUEUED_FOR_DOWNLOAD) {
            Logger.log("trackDS", "stop");
        }
        downloadStateObservable.set(downloadState);

        if (downloadState != this.downloadState) {
            this.downloadState = downloadState;
            downloadStateLiveData.postValue(downloadState);
        }
    }

    public String cleanName(String name) {
        // Replaces every occurrence and touches no field. Example: "my_song.mp3" becomes "my
        // song".
        return name
                .replace("_", " ")
                .replace(" (tunebox.example)", "")
                .replace(".mp3", "");
    }

    /**
     * Example: "00:03:25" becomes "03:25", which is then parsed into durationMs. A null argument
     * leaves both fields unchanged.
     */
    public void setDuration(String duration) {
        if (duration != null) {
            this.durationText = duration.replaceFirst("00:", "");
            this.durationMs = DurationParser.parseColonDuration(durationText);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isCleared() {
        // True only when "cleared" is the sole label. Example: ["cleared", "rock"] gives false, so
        // hasLabels is true for it.
        return labels.size() == 1 && labels.contains("cleared");
    }

    public boolean hasLabels() {
        return labels.size() > 0 && !isCleared();
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void decrementRetry() {
        retryCount--;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    @Override
    public int getType() {
        return 1024;
    }

    /**
     * For each lyric, first deletes the link between this track and the lyric, then deletes the
     * lyric row only if track_lyric no longer references it, so lyrics shared with other tracks
     * survive. The link has to go first, or the NOT IN subquery would still find it and keep the
     * lyric. The in-memory list is left as it is.
     */
    public void deleteLyrics() {
        if (this.getLyrics() != null && this.getLyrics().size() > 0) {
            for (LyricInfo info : this.getLyrics()) {
                String lyricID = String.valueOf(info.id);
                ContextExtensionsKt.appFromContext(App.getAppContext()).getContentResolver().delete(
                        LyricsContentProvider.TRACK_LYRICS_URI,
                        "track_id = ? AND lyric_id = ?",
                        new String[] {String.valueOf(this.getTrackId()), lyricID}
                );
                ContextExtensionsKt.appFromContext(App.getAppContext()).getContentResolver().delete(
                        LyricsContentProvider.LYRICS_URI,
                        "_id = ? AND _id NOT IN " +
                                "(SELECT lyric_id FROM track_lyric WHERE lyric_id = ?)",
                        new String[] {lyricID, lyricID}
                );
            }
        }
    }

    public Artist getArtist() {
        return artist;
    }

    public enum PlayerState {
        STATE_BUFFERING,
        STATE_PLAY,
        STATE_PAUSE,
        STATE_RESUME,
        STATE_REWIND,
        STATE_WITHOUT_REWIND,
        STATE_END,
        STATE_DESTROY
    }

    public void setTitle(String title) {
        // Blank text and the text "null" are ignored, so the title keeps its previous value, which
        // starts as "".
        if (!ToolUtils.isBlank(title) && !title.equalsIgnoreCase("null")) {
            this.title = title;
        }
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setRowId(long rowId) {
        // -1 keeps the previous value.
        if (rowId != -1L) {
            this.rowId = rowId;
        }
    }

    public ConstraintRules getConstraintRules() {
        return constraintRules.get();
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
        downloadedObservable.set(downloaded);
    }

    public Long getLastPlayed() {
        return lastPlayed;
    }

    public Boolean isCached() {
        return cached;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        likedObservable.set(liked);
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public DownloadState getDownloadState() {
        return downloadState;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLyrics(List<LyricInfo> lyrics) {
        this.lyrics = lyrics;
    }


    public String getDurationText() {
        return durationText;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setPlayerState(PlayerState playerState) {
        this.playerState = playerState;
        playerStateObservable.set(playerState);
    }

    public int getSourceType() {
        return sourceType;
    }

    public long getTrackId() {
        return trackId;
    }

    /**
     * A null argument throws when unboxed. Every value reaches the observable, but maxProgress
     * only rises or resets. Example: 30, 60, 40 leave it at 60, and a later 0 resets it to 0.
     */
    public void setProgress(Integer progress) {
        Logger.trace("TrackLogcat","setProgress"+progress);
        progressObservable.set(progress);
        if(progress > maxProgress || progress == 0)
            maxProgress = progress;
    }

    @Override
    public String toString() {
        String trackName;
        // Example: artist name "Band" and name "Song" give "band song". If either is null, only
        // the name, or "", is used.
        if (artist.getName() != null && name != null) {
            trackName = String.format("%s %s", artist.getName(), name);
        } else {
            trackName = name == null ? "" : name;
        }
        return trackName.toLowerCase(Locale.getDefault());
    }

    public String getTitle() {
        return title;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public long getRowId() {
        return rowId;
    }

    public void setQuality(String quality) {
        if (!ToolUtils.isBlank(quality)) {
            this.quality = quality;
        }
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setName(String trackName) {
        // The name is trimmed. A null argument keeps the old value, and getName turns a null name
        // into "".
        if (trackName != null) {
            this.name = trackName.trim();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // extras, playerState, lastPlayed, cached, checksum, maxProgress and deleteLabel are not
        // written, so a track read back has their defaults.
        dest.writeLong(trackId);
        dest.writeLong(rowId);
        dest.writeLong(albumId);
        dest.writeString(name);
        dest.writeString(streamUrl);
        dest.writeString(quality);
        dest.writeString(durationText);
        dest.writeString(title);
        dest.writeValue(durationMs);
        dest.writeString(filePath);
        dest.writeString(coverUrl);
        dest.writeParcelable(artist, flags);
        dest.writeString(genre);
        dest.writeStringList(lyricsCache);
        dest.writeInt(retryCount);
        dest.writeLong(downloadedBytes);
        dest.writeInt(sourceType);
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeByte((byte) (downloaded ? 1 : 0));
        dest.writeInt(downloadState == null ? -1 : downloadState.ordinal());
        dest.writeParcelable(constraintRules.get(), 0);
        if (lyrics != null) {
            dest.writeByte((byte) 1);
            dest.writeList(lyrics);
        } else {
            dest.writeByte((byte) 0);
        }
        dest.writeList(labels);
    }

    /**
     * Recomputes the checksum from the file at the current filePath, so it needs to run again
     * after setFilePath or markDownloaded.
     */
    public void refreshChecksum() {
        String checksum = new Hasher(getFilePath()).compute();
        this.checksum = checksum;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Ordinals are written into parcels, so the constant order is part of the parcel format.
     */
    public enum DownloadState {
        NOT_STARTED,
        QUEUED_FOR_DOWNLOAD,
        FAILED_LAST_DOWNLOAD,
        DOWNLOADING,
        READY
    }

    /**
     * Required by Parcelable; it delegates to the protected Parcel constructor.
     */
    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
