package app.db.tasks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import app.audio.io.Pair2;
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

public class TrackLyricsRepository implements PlaylistTracksDataSource {

    private final LyricsRepository trackSource;
    private final ContentResolver resolver;
    private final TrackDatabase dbHelper;
    public TrackLyricsRepository(ContentResolver resolver, TrackDatabase dbHelper, LyricsRepository trackSource) {
        this.dbHelper = dbHelper;
        this.resolver = resolver;
        this.trackSource = trackSource;
    }

    /**
     * A non-positive id counts as absent. Completing without a value is what lets
     * insertOrFindTrack go on to insertTrackRowId, and a positive id is reused as is.
     */
    private void insertTrackIfAbsent(Track track, SQLiteDatabase database, wk.j_2<Long> emitter) {
        try {
            long id = dbHelper.findTrackId(track.getTrackId(), track.getAlbumId());
            if (id <= 0) {
                TrackDatabase.finishTransaction(database, emitter.k(), emitter::onComplete);
            } else {
                TrackDatabase.finishTransaction(database, emitter.k(), () -> emitter.onSuccess(id));
            }
        } catch (Exception e) {
            TrackDatabase.finishTransaction(database, emitter.k(), () -> emitter.a(e));
        }
    }

    private void queryNeedDownload(long playlistId, wk.v_2<Boolean> emitter) {
        try {
            final SQLiteDatabase database = dbHelper.getReadableDatabase();
            final String[] columns = new String[]{"need_download"};
            // Stays false when the cursor is null or no playlist row has this id. Only a stored
            // value of exactly 1 counts as true.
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
            if (!emitter.k()) emitter.a(e);
        }
    }
    private void insertPlaylistTrack(long trackId, long playlistId, SQLiteDatabase database, wk.v_2<Boolean> emitter) {
        final ContentValues values = TrackPlaylistValues.trackPlaylistToValues(new PlaylistTrackRow(trackId, playlistId));
        try {
            // The insert goes through the resolver, not the database handle, but a constraint
            // error from it still reaches the catch below.
            resolver.insert(PlaylistTrackColumns.CONTENT_URI, values);
            TrackDatabase.finishTransaction(database, emitter.k(), ()->emitter.onSuccess(Boolean.TRUE));
        } catch (SQLiteConstraintException e){
            // The link already exists
            TrackDatabase.finishTransaction(database, emitter.k(), ()->emitter.onSuccess(Boolean.FALSE));
        } catch (Exception e) {
            TrackDatabase.finishTransaction(database, emitter.k(), ()->emitter.a(e));
        }
    }

    private void insertTrackRow(SQLiteDatabase database, Track track, wk.v_2<Long> emitter) {
        try {
            // CONFLICT_REPLACE overwrites a conflicting row instead of failing. The id it returns
            // is both written into the cached Track and passed on to the lyrics and link steps.
            final long trackId = database.insertWithOnConflict("tracks", null, TrackDatabase.toContentValues(track), SQLiteDatabase.CONFLICT_REPLACE);
            updateTrackIdInCache(track.getKey(), trackId);
            TrackDatabase.finishTransaction(database, emitter.k(), ()-> emitter.onSuccess(trackId));
        } catch (Exception e) {
            TrackDatabase.finishTransaction(database, emitter.k(), ()-> emitter.a(e));
        }
    }

    /**
     * Writes the row id into the cached track's size-bytes field. SearchTrackCache keys its tracks
     * by getSizeBytes().
     */
    private void updateTrackIdInCache(final String trackName, final long trackId) {
        Track track = TrackCache.getInstance().getByKey(trackName);
        if (track!=null) track.setSizeBytes(trackId);
    }

    /**
     * Each entry writes a lyrics row and then a track_lyric row. An empty list writes nothing and
     * still completes, and an exception stops the loop at the failing entry.
     */
    private void insertLyrics(List<LyricsEntry> entry, SQLiteDatabase superdb, long trackId, wk.b_2 emitter) {
        try {
            for (LyricsEntry lyrics : entry) {
                superdb.insertWithOnConflict("lyrics", null, TrackDatabase.lyricToContentValues(lyrics), SQLiteDatabase.CONFLICT_REPLACE);
                final long lyricId = trackId;
                superdb.insertWithOnConflict("track_lyric", null, TrackDatabase.trackLyricToContentValues(lyricId, lyrics), SQLiteDatabase.CONFLICT_REPLACE);
            }
            TrackDatabase.finishTransaction(superdb, emitter.k(), emitter::onComplete);
        }
        catch (Exception e){
            TrackDatabase.finishTransaction(superdb, emitter.k(), () -> emitter.a(e));
        }
    }

    @Override
    public wk.n_2<Pair2<Track, Boolean>> addTracks(List<Track> tracks, long playlistId) {
        // All lyrics are fetched before processTrackBatch opens the write transaction, so no fetch
        // runs while it is held.
        return loadLyricsMap(tracks)
                .z(new androidx.collection.a_2<>())
                .I()
                .P(lyricsByTrack -> processTrackBatch(tracks, playlistId, lyricsByTrack))
                .t0(vl.a_2.c());
    }

    @Override
    public wk.u_2<Boolean> addTrack(Track track, long playlistId) {
        // Reuses the batch path with a one-element list. Only the playlist-link flag of the result
        // is returned.
        return addTracks(Collections.singletonList(track), playlistId)
                .o0()
                .x(TrackLyricsRepository::unwrapFlag);
    }

    @Override
    public wk.u_2<Boolean> needsDownload(long playlistId) {
        return wk.u_2.g(
                (wk.v_2<Boolean> emitter) -> {
                    queryNeedDownload(playlistId, emitter);
                }
        );
    }

    private wk.q_2<Pair2<Track, Boolean>> fetchTrackLyricsFlow(long playlistId, androidx.collection.a_2<Track, List<LyricsEntry>> lyricsByTrack, SQLiteDatabase superdb, Track track) {
        return fetchTrackLyrics(track, playlistId, lyricsByTrack, superdb)
                    .x(aBoolean -> pairTrackWithFlagUnchecked(track, aBoolean))
                    .I();
    }

    private static Pair2<Track, Boolean> pairTrackWithFlagUnchecked(Track track, Boolean flag) {
        return new Pair2<>(track, flag);
    }

    /**
     * setTransactionSuccessful throws when no transaction is open, so it is guarded.
     */
    private static void commitTransaction(SQLiteDatabase superdb) {
        if (superdb.inTransaction()) superdb.setTransactionSuccessful();
    }

    /**
     * The transaction begun in beginWritableTransaction is handed to commitTransaction and
     * endTransactionSafely here. Both do nothing once it is no longer open.
     */
    private wk.q_2<Pair2<Track, Boolean>> saveTrackBatch(List<Track> tracks, long playlistId, androidx.collection.a_2<Track, List<LyricsEntry>> lyricsByTrack, SQLiteDatabase db) {
        return fetchTracksStream(tracks, db)
                .P(track -> fetchTrackLyricsFlow(playlistId, lyricsByTrack, db, track))
                .E(() -> commitTransaction(db))
                .D(() -> endTransactionSafely(db));
    }

    private wk.q_2<Pair2<Track, Boolean>> processTrackBatch(List<Track> tracks, long playlistId, androidx.collection.a_2<Track, List<LyricsEntry>> lyricsByTrack) {
        return openDatabase()
                .I()
                .P(db -> saveTrackBatch(tracks, playlistId, lyricsByTrack, db));
    }

    private static Boolean unwrapFlag(Pair2<Track, Boolean> result) {
        return result.second;
    }

    /**
     * Order matters: the track row id is needed before lyrics and the playlist link can be
     * written. The lyrics step passes the id through unchanged, and the emitted value is the link
     * flag.
     */
    private wk.u_2<Boolean> fetchTrackLyrics(Track track, long playlistId, androidx.collection.a_2<Track, List<LyricsEntry>> lyricsByTrack, SQLiteDatabase database) {
        return  insertOrFindTrack(database, track)
                .r(trackId -> loadLyricsAfterInsert(database, track, lyricsByTrack, trackId))
                .r(trackId -> checkLinkAfterInsert(database, playlistId, trackId));
    }

    /**
     * endTransaction throws without an open transaction, hence the inTransaction check.
     */
    private static void endTransactionSafely(SQLiteDatabase superdb) {
        if (superdb.inTransaction()) superdb.endTransaction();
    }

    // Emits true when the track was linked, false when it was already in the playlist
    private wk.u_2<Boolean> addTrackToPlaylist(SQLiteDatabase superdb, long trackId, long playlistId) {
        return wk.u_2.g((wk.v_2<Boolean> emitter) -> insertPlaylistTrack(trackId, playlistId, superdb, emitter));
    }

    private wk.q_2<Pair2<Track, List<LyricsEntry>>> fetchLyricsForTrack(Track track) {
        final List<Long> lyricIds = getLyricIds(track);
        // Tracks without lyric ids add no map entry, so lyricsCompletableFor later writes nothing
        // for them.
        if (lyricIds!=null && lyricIds.size()>0) return trackSource.fetchByIds(lyricIds)
                .l(lyrics -> pairTrackWithLyricsUnchecked(track, lyrics))
                .v();
        else return wk.n_2.M();
    }

    private static void putLyricsInMap(androidx.collection.a_2<Track, List<LyricsEntry>> map, Pair2<Track, List<LyricsEntry>> pair) {
        map.put(pair.first, pair.second);
    }

    private static Pair2<Track, List<LyricsEntry>> pairTrackWithLyricsUnchecked(Track track, List<LyricsEntry> list) {
        return new Pair2<>(track, list);
    }

    /**
     * Keys are the same Track instances from the tracks list, which are later used for lookups in
     * lyricsCompletableFor.
     */
    private wk.u_2<androidx.collection.a_2<Track, List<LyricsEntry>>> loadLyricsMap(List<Track> tracks) {
        return wk.n_2.W(tracks)
                .P(this::fetchLyricsForTrack)
                .k(new androidx.collection.a_2<>(), TrackLyricsRepository::putLyricsInMap);
    }

    private wk.u_2<SQLiteDatabase> openDatabase() {
        return wk.u_2.h(this::beginWritableTransaction);
    }

    private wk.y_2<SQLiteDatabase> beginWritableTransaction() {
        try {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Opens the transaction in IMMEDIATE mode rather than EXCLUSIVE. Any failure while
            // opening becomes an error result instead of a thrown exception.
            db.beginTransactionNonExclusive();
            return wk.u_2.w(db);
        } catch (Exception e) {
            return wk.u_2.o(e);
        }
    }

    // Uses the stored row id when the track is already saved, otherwise inserts it
    private wk.u_2<Long> insertOrFindTrack(SQLiteDatabase database, Track track) {
        return insertTrack(database, track)
                .u(insertTrackRowId(database, track));
    }

    private wk.i_2<Long> insertTrack(SQLiteDatabase databse, Track track) {
        return wk.i_2.b((wk.j_2<Long> emitter) -> insertTrackIfAbsent(track, databse, emitter));
    }

    private wk.u_2<Long> insertTrackRowId(SQLiteDatabase database, Track track) {
        return wk.u_2.g((wk.v_2<Long> emitter) -> insertTrackRow(database, track, emitter));
    }

    private List<Long> getLyricIds(Track track) {
        final List<LyricInfo> lyricsInfoList = track.getLyrics();
        // Returns null, not an empty list, when there are no lyrics, and fetchLyricsForTrack
        // checks for both.
        if (lyricsInfoList==null || lyricsInfoList.isEmpty()) return null;
        final List<Long> ids = new ArrayList<>();
        for (LyricInfo lyrics: lyricsInfoList) {
            ids.add(lyrics.id);
        }
        return ids;
    }

    private wk.y_2<Long> loadLyricsAfterInsert(SQLiteDatabase database, Track track, androidx.collection.a_2<Track, List<LyricsEntry>> lyricsByTrack, Long trackId) {
        return saveTrackLyrics(database, trackId, track, lyricsByTrack);
    }

    private wk.y_2<Boolean> checkLinkAfterInsert(SQLiteDatabase db, long playlistId, Long trackId) {
        return addTrackToPlaylist(db, trackId, playlistId);
    }

    private wk.u_2<Long> saveTrackLyrics(SQLiteDatabase database, long trackId, Track track, androidx.collection.a_2<Track, List<LyricsEntry>> lyrics) {
        // The lyrics are written first, then trackId is emitted so the link step receives the row
        // id.
        return wk.a_2.h(lyricsCompletableFor(database, track, lyrics)).E(trackId);
    }

    private wk.a_2 insertLyricsCompletable(SQLiteDatabase database, long trackId, List<LyricsEntry> entries) {
        return wk.a_2.j((wk.b_2 completableEmitter) -> insertLyrics(entries, database, trackId, completableEmitter));
    }

    private wk.a_2 lyricsCompletableFor(SQLiteDatabase database, Track track, androidx.collection.a_2<Track, List<LyricsEntry>> lyricsByTrack) {
        final List<LyricsEntry> lyrics = lyricsByTrack.get(track);
        if (lyrics != null) return insertLyricsCompletable(database, track.getTrackId(), lyrics);
        return wk.a_2.g();
    }

    private wk.n_2<Track> fetchTracksStream(List<Track> tracks, SQLiteDatabase database) {
        return wk.n_2.t((wk.o_2<Track> observableEmitter) -> {
            for(Track track: tracks) {
                TrackDatabase.finishTransaction(database, observableEmitter.k(), ()->observableEmitter.c(track));
            }
            TrackDatabase.finishTransaction(database, observableEmitter.k(), observableEmitter::j);
        });
    }

}
