/*
 * Saves tracks into a playlist together with their lyrics, and reads a playlist's need_download
 * flag. insertTracks first fetches lyrics for all tracks from the LyricsRepository into a map
 * keyed by track, and a failed fetch becomes an empty map. It then opens one non-exclusive write
 * transaction. For each track it finds or inserts the track row, writes its lyrics and inserts the
 * track_playlist link, emitting the track paired with whether a new link was made. The transaction
 * is marked successful only on completion and is ended in doFinally, so any error rolls back the
 * batch.
 */
package app.db.tasks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import app.audio.io.Pair;
import app.audio.io.TrackDatabase;
import app.cache.track.TrackCache;
import app.data.source.PlaylistTrackColumns;
import app.lyrics.LyricsEntry;
import app.lyrics3.LyricsRepository;
import app.playback2.PlaylistTrackRow;
import com.app.Track;
import com.app.data.source.TrackPlaylistValues;
import com.app.lyrics.LyricInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrackLyricsRepository implements PlaylistTrackStore {

    /**
     * Source of lyrics, looked up by the ids listed in each track's LyricInfo entries.
     */
    private final LyricsRepository trackSource;
    private final ContentResolver resolver;
    private final TrackDatabase dbHelper;
    public TrackLyricsRepository(ContentResolver resolver, TrackDatabase dbHelper, LyricsRepository trackSource) {
        this.dbHelper = dbHelper;
        this.resolver = resolver;
        this.trackSource = trackSource;
    }

    /**
     * Looks for an existing row by track id and album id. A positive id is emitted as success;
     * anything else completes empty, so insertOrFindTrack falls through to inserting the row. An
     * exception is reported through onError.
     */
    private void insertTrackIfAbsent(Track track, SQLiteDatabase database, io.reactivex.MaybeEmitter<Long> emitter) throws Exception {
        try {
            long id = dbHelper.findTrackId(track.getTrackId(), track.getAlbumId());
            if (id <= 0) {
                TrackDatabase.finishTransaction(database, emitter.isDisposed(), emitter::onComplete);
            } else {
                TrackDatabase.finishTransaction(database, emitter.isDisposed(), () -> emitter.onSuccess(id));
            }
        } catch (Exception e) {
            TrackDatabase.finishTransaction(database, emitter.isDisposed(), () -> emitter.onError(e));
        }
    }

    /**
     * Emits true only when the playlist row exists and its need_download column equals 1. A
     * missing row gives false, and an exception goes to onError unless the subscriber has already
     * disposed.
     */
    private void queryNeedDownload(long playlistId, io.reactivex.SingleEmitter<Boolean> emitter) {
        try {
            final SQLiteDatabase database = dbHelper.getReadableDatabase();
            final String[] columns = new String[]{"need_download"};
            boolean needDownload = false;
            final Cursor cursor = database.query("playlist", columns, "_id = ? ", new String[]{String.valueOf(playlistId)}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    needDownload = cursor.getInt(cursor.getColumnIndexOrThrow("need_download")) == 1;
                }
                cursor.close();
            }
            emitter.onSuccess(needDownload);
        }catch (Exception e){
            if (!emitter.isDisposed()) emitter.onError(e);
        }
    }
    private void insertPlaylistTrack(long trackId, long playlistId, SQLiteDatabase database, io.reactivex.SingleEmitter<Boolean> emitter) throws Exception {
        final ContentValues values = TrackPlaylistValues.trackPlaylistToValues(new PlaylistTrackRow(trackId, playlistId));
        try {
            resolver.insert(PlaylistTrackColumns.CONTENT_URI, values);
            TrackDatabase.finishTransaction(database, emitter.isDisposed(), ()->emitter.onSuccess(Boolean.TRUE));
        } catch (SQLiteConstraintException e){
            // The link already exists
            TrackDatabase.finishTransaction(database, emitter.isDisposed(), ()->emitter.onSuccess(Boolean.FALSE));
        } catch (Exception e) {
            TrackDatabase.finishTransaction(database, emitter.isDisposed(), ()->emitter.onError(e));
        }
    }

    private void insertTrackRow(SQLiteDatabase database, Track track, io.reactivex.SingleEmitter<Long> emitter) throws Exception {
        try {
            // CONFLICT_REPLACE replaces any row that clashes on a unique constraint instead of
            // failing; the resulting row id is then copied to the cached track with the same key
            // before success is emitted.
            final long trackId = database.insertWithOnConflict("tracks", null, TrackDatabase.toContentValues(track), SQLiteDatabase.CONFLICT_REPLACE);
            updateTrackIdInCache(track.getKey(), trackId);
            TrackDatabase.finishTransaction(database, emitter.isDisposed(), ()-> emitter.onSuccess(trackId));
        } catch (Exception e) {
            TrackDatabase.finishTransaction(database, emitter.isDisposed(), ()-> emitter.onError(e));
        }
    }

    /**
     * Writes the row id into the cached track. SearchTrackCache keys its tracks by getRowId().
     */
    private void updateTrackIdInCache(final String trackName, final long trackId) {
        // Nothing changes when no track is cached under this key.
        Track track = TrackCache.getInstance().getByKey(trackName);
        if (track!=null) track.setRowId(trackId);
    }

    private void insertLyrics(List<LyricsEntry> entry, SQLiteDatabase superdb, long trackId, io.reactivex.CompletableEmitter emitter) throws Exception {
        try {
            // Each entry writes a lyrics row and a track_lyric row, both replacing clashing rows.
            // The emitter completes once after the whole list; the first failure stops the loop
            // and is reported through onError.
            for (LyricsEntry lyrics : entry) {
                superdb.insertWithOnConflict("lyrics", null, TrackDatabase.lyricToContentValues(lyrics), SQLiteDatabase.CONFLICT_REPLACE);
                final long lyricId = trackId;
                superdb.insertWithOnConflict("track_lyric", null, TrackDatabase.trackLyricToContentValues(lyricId, lyrics), SQLiteDatabase.CONFLICT_REPLACE);
            }
            TrackDatabase.finishTransaction(superdb, emitter.isDisposed(), emitter::onComplete);
        }
        catch (Exception e){
            TrackDatabase.finishTransaction(superdb, emitter.isDisposed(), () -> emitter.onError(e));
        }
    }

    @Override
    public io.reactivex.Observable<Pair<Track, Boolean>> insertTracks(List<Track> tracks, long playlistId) {
        // If fetching lyrics fails, an empty map is used instead, so the tracks are still saved,
        // only without lyrics.
        return loadLyricsMap(tracks)
                .onErrorReturnItem(new androidx.collection.ArrayMap<>())
                .toObservable()
                .flatMap(lyricsByTrack -> processTrackBatch(tracks, playlistId, lyricsByTrack))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public io.reactivex.Single<Boolean> insertTrack(Track track, long playlistId) {
        // One track yields exactly one pair, and singleOrError turns any other count into an
        // error; only the link flag is kept.
        return insertTracks(Collections.singletonList(track), playlistId)
                .singleOrError()
                .map(TrackLyricsRepository::unwrapFlag);
    }

    @Override
    public io.reactivex.Single<Boolean> deleteTrack(long playlistId) {
        // Resolves to the playlist's need_download flag as read by queryNeedDownload.
        return io.reactivex.Single.create(
                (io.reactivex.SingleEmitter<Boolean> emitter) -> {
                    queryNeedDownload(playlistId, emitter);
                }
        );
    }

    private io.reactivex.ObservableSource<Pair<Track, Boolean>> fetchTrackLyricsFlow(long playlistId, androidx.collection.ArrayMap<Track, List<LyricsEntry>> lyricsByTrack, SQLiteDatabase superdb, Track track) {
        return fetchTrackLyrics(track, playlistId, lyricsByTrack, superdb)
                    .map(aBoolean -> pairTrackWithFlagUnchecked(track, aBoolean))
                    .toObservable();
    }

    private static Pair<Track, Boolean> pairTrackWithFlagUnchecked(Track track, Boolean flag) {
        return new Pair<>(track, flag);
    }

    private static void commitTransaction(SQLiteDatabase superdb) {
        // Only sets the success mark; the commit happens when endTransactionSafely ends the
        // transaction.
        if (superdb.inTransaction()) superdb.setTransactionSuccessful();
    }

    private io.reactivex.ObservableSource<Pair<Track, Boolean>> saveTrackBatch(List<Track> tracks, long playlistId, androidx.collection.ArrayMap<Track, List<LyricsEntry>> lyricsByTrack, SQLiteDatabase db) {
        // commitTransaction is reached only through doOnComplete, so an error from any track
        // leaves the transaction unmarked. doFinally ends it on completion, error or disposal, and
        // an unmarked transaction is rolled back.
        return fetchTracksStream(tracks, db)
                .flatMap(track -> fetchTrackLyricsFlow(playlistId, lyricsByTrack, db, track))
                .doOnComplete(() -> commitTransaction(db))
                .doFinally(() -> endTransactionSafely(db));
    }

    private io.reactivex.ObservableSource<Pair<Track, Boolean>> processTrackBatch(List<Track> tracks, long playlistId, androidx.collection.ArrayMap<Track, List<LyricsEntry>> lyricsByTrack) {
        // The database is opened and the transaction begun only when this is subscribed, which is
        // after the lyrics map is complete.
        return openDatabase()
                .toObservable()
                .flatMap(db -> saveTrackBatch(tracks, playlistId, lyricsByTrack, db));
    }

    private static Boolean unwrapFlag(Pair<Track, Boolean> result) {
        return result.second;
    }

    private io.reactivex.Single<Boolean> fetchTrackLyrics(Track track, long playlistId, androidx.collection.ArrayMap<Track, List<LyricsEntry>> lyricsByTrack, SQLiteDatabase database) {
        // Three steps per track in a fixed order: resolve the row id, save the lyrics, then link
        // the track to the playlist. A failure in one step skips the later ones.
        return  insertOrFindTrack(database, track)
                .flatMap(trackId -> loadLyricsAfterInsert(database, track, lyricsByTrack, trackId))
                .flatMap(trackId -> checkLinkAfterInsert(database, playlistId, trackId));
    }

    private static void endTransactionSafely(SQLiteDatabase superdb) {
        if (superdb.inTransaction()) superdb.endTransaction();
    }

    // Emits true when the track was linked, false when it was already in the playlist
    private io.reactivex.Single<Boolean> addTrackToPlaylist(SQLiteDatabase superdb, long trackId, long playlistId) {
        return io.reactivex.Single.create((io.reactivex.SingleEmitter<Boolean> emitter) -> insertPlaylistTrack(trackId, playlistId, superdb, emitter));
    }

    private io.reactivex.ObservableSource<Pair<Track, List<LyricsEntry>>> fetchLyricsForTrack(Track track) {
        // Tracks without lyric ids add nothing to the stream and therefore get no entry in the
        // lyrics map.
        final List<Long> lyricIds = getLyricIds(track);
        if (lyricIds!=null && lyricIds.size()>0) return trackSource.fetchByIds(lyricIds)
                .map(lyrics -> pairTrackWithLyricsUnchecked(track, lyrics))
                .toObservable();
        else return io.reactivex.Observable.empty();
    }

    private static void putLyricsInMap(androidx.collection.ArrayMap<Track, List<LyricsEntry>> map, Pair<Track, List<LyricsEntry>> pair) {
        map.put(pair.first, pair.second);
    }

    private static Pair<Track, List<LyricsEntry>> pairTrackWithLyricsUnchecked(Track track, List<LyricsEntry> list) {
        return new Pair<>(track, list);
    }

    private io.reactivex.Single<androidx.collection.ArrayMap<Track, List<LyricsEntry>>> loadLyricsMap(List<Track> tracks) {
        // Lyric fetches for all tracks are merged into one map. It is keyed by the same Track
        // instances that lyricsCompletableFor later looks up.
        return io.reactivex.Observable.fromIterable(tracks)
                .flatMap(this::fetchLyricsForTrack)
                .collectInto(new androidx.collection.ArrayMap<>(), TrackLyricsRepository::putLyricsInMap);
    }

    private io.reactivex.Single<SQLiteDatabase> openDatabase() {
        return io.reactivex.Single.defer(this::beginWritableTransaction);
    }

    private io.reactivex.SingleSource<SQLiteDatabase> beginWritableTransaction() {
        try {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            // A failure opening the database or beginning the transaction is returned as an error
            // Single rather than thrown.
            db.beginTransactionNonExclusive();
            return io.reactivex.Single.just(db);
        } catch (Exception e) {
            return io.reactivex.Single.error(e);
        }
    }

    // Uses the stored row id when the track is already saved, otherwise inserts it
    private io.reactivex.Single<Long> insertOrFindTrack(SQLiteDatabase database, Track track) {
        return insertTrack(database, track)
                .switchIfEmpty(insertTrackRowId(database, track));
    }

    private io.reactivex.Maybe<Long> insertTrack(SQLiteDatabase databse, Track track) {
        return io.reactivex.Maybe.create((io.reactivex.MaybeEmitter<Long> emitter) -> insertTrackIfAbsent(track, databse, emitter));
    }

    private io.reactivex.Single<Long> insertTrackRowId(SQLiteDatabase database, Track track) {
        return io.reactivex.Single.create((io.reactivex.SingleEmitter<Long> emitter) -> insertTrackRow(database, track, emitter));
    }

    private List<Long> getLyricIds(Track track) {
        final List<LyricInfo> lyricsInfoList = track.getLyrics();
        // Returns null instead of an empty list when the track has no LyricInfo entries;
        // fetchLyricsForTrack treats both cases the same way.
        if (lyricsInfoList==null || lyricsInfoList.isEmpty()) return null;
        final List<Long> ids = new ArrayList<>();
        for (LyricInfo lyrics: lyricsInfoList) {
            ids.add(lyrics.id);
        }
        return ids;
    }

    private io.reactivex.SingleSource<Long> loadLyricsAfterInsert(SQLiteDatabase database, Track track, androidx.collection.ArrayMap<Track, List<LyricsEntry>> lyricsByTrack, Long trackId) {
        return saveTrackLyrics(database, trackId, track, lyricsByTrack);
    }

    private io.reactivex.SingleSource<Boolean> checkLinkAfterInsert(SQLiteDatabase db, long playlistId, Long trackId) {
        return addTrackToPlaylist(db, trackId, playlistId);
    }

    private io.reactivex.Single<Long> saveTrackLyrics(SQLiteDatabase database, long trackId, Track track, androidx.collection.ArrayMap<Track, List<LyricsEntry>> lyrics) {
        // Completes after the lyrics are written, or at once when the track has none, and then
        // passes the resolved row id on to the playlist link step.
        return io.reactivex.Completable.concatArray(lyricsCompletableFor(database, track, lyrics)).toSingleDefault(trackId);
    }

    private io.reactivex.Completable insertLyricsCompletable(SQLiteDatabase database, long trackId, List<LyricsEntry> entries) {
        return io.reactivex.Completable.create((io.reactivex.CompletableEmitter completableEmitter) -> insertLyrics(entries, database, trackId, completableEmitter));
    }

    private io.reactivex.Completable lyricsCompletableFor(SQLiteDatabase database, Track track, androidx.collection.ArrayMap<Track, List<LyricsEntry>> lyricsByTrack) {
        final List<LyricsEntry> lyrics = lyricsByTrack.get(track);
        // The lyric rows are written with track.getTrackId(), not the row id resolved earlier in
        // the chain.
        if (lyrics != null) return insertLyricsCompletable(database, track.getTrackId(), lyrics);
        return io.reactivex.Completable.complete();
    }

    private io.reactivex.Observable<Track> fetchTracksStream(List<Track> tracks, SQLiteDatabase database) {
        return io.reactivex.Observable.create((io.reactivex.ObservableEmitter<Track> observableEmitter) -> {
            for(Track track: tracks) {
                // Emits the tracks in list order and then completes; each emission goes through
                // TrackDatabase.finishTransaction with the emitter's current disposed state.
                TrackDatabase.finishTransaction(database, observableEmitter.isDisposed(), ()->observableEmitter.onNext(track));
            }
            TrackDatabase.finishTransaction(database, observableEmitter.isDisposed(), observableEmitter::onComplete);
        });
    }

}
