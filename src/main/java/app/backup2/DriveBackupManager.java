/*
 * Moves the music library between its SQLite database and a stream of BackupInfo objects.
 * fetchBackup reads the database and emits the local tracks playlist, then search history, play
 * history and each visible playlist. applyBackup writes such objects back in one transaction,
 * reusing or skipping rows that already exist. Both return lazy RxJava sources whose work runs on
 * subscribe through BackupFetchAction or BackupApplyAction, via static bridges that rethrow
 * checked errors. Each run stores its database in a shared field that the restore helpers read,
 * and a single BackupContentValues mapper builds every inserted row and is cleared after each
 * insert.
 */
package app.backup2;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.app.Track;
import com.app.backup.data.HistoryBackupObject;
import com.app.backup.data.PlaylistBackupObject;
import com.app.backup.data.SearchBackupObject;
import com.app.backup.data.TrackBackupObject;
import com.app.data.source.PlaylistContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.audio.io.TrackDatabase;
import app.backup4.BackupInfo;
import app.backup4.TrackBackupMapper;
import app.cache.track.TrackCache;
import app.resources.Logger;
import app.sync.SyncConfig;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class DriveBackupManager implements BackupRepository<BackupInfo> {
  private final TrackDatabase dbHelper;

  private final TrackBackupMapper syncSettings;

  private final BackupContentValues mapper;

  private final ContentResolver resolver;

  /**
   * Shared id of the local tracks playlist; a base name of a_b gives local_tracks_a_b.
   */
  private final String localTracksKey = "local_tracks_".concat(SyncConfig.baseName);

  /**
   * Display name of that playlist: every underscore becomes a space, so a_b reads as a b.
   */
  private final String localTracksName = SyncConfig.baseName.replaceAll("[_]", " ");

  /**
   * Assigned by applyBackupItems and fetchBackupItems; processBackup reads this field rather than
   * taking a parameter, so it must only run after applyBackupItems has assigned it.
   */
  private SQLiteDatabase database;

  public DriveBackupManager(TrackDatabase dbHelper, TrackBackupMapper syncSettings, ContentResolver resolver, BackupContentValues mapper) {
    this.dbHelper = dbHelper;
    this.syncSettings = syncSettings;
    this.resolver = resolver;
    this.mapper = mapper;
  }

  @Override
  public Maybe<BackupInfo> applyBackup(List<BackupInfo> infoList) {
    Logger.debug("GoogleDriveApi", "applyBackup");
    // Nothing touches the database until subscription, and each subscriber starts its own apply
    // run over the same list.
    return Maybe.create(new BackupApplyAction(this, infoList));
  }

  @Override
  public Observable<BackupInfo> fetchBackup() {
    // syncSettings.clear runs after the stream completes or errors and downstream has been told,
    // but not when the subscriber disposes early; requireNonNull makes a null syncSettings fail
    // here instead of at termination.
    Observable observable = Observable.create(new BackupFetchAction(this));
    TrackBackupMapper mapper = this.syncSettings;

    Objects.requireNonNull(mapper);
    return observable.doAfterTerminate(new BackupTrigger(mapper));
  }


  /**
   * Looks each track up in TrackCache by its id with 0 as the second argument and sets it liked;
   * tracks not in the cache are skipped and no database row changes.
   */
  public void markTracksDownloaded(TrackBackupObject[] tracks) {
    for (TrackBackupObject track : tracks) {
      Track steal = TrackCache.getInstance().getByIds(track.getId(), 0L);
      if (steal != null) {
        steal.setLiked(true);
      }
    }
  }

  /**
   * Static bridge called from BackupApplyAction.subscribe; any failure is rethrown unchanged
   * through sneakyThrow, so Maybe.create can pass it to the emitter as an error.
   */
  public static void runApplyBackupItems(DriveBackupManager instance, List infoList, MaybeEmitter emitter) {
    try {
      instance.applyBackupItems(infoList, emitter);
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  /**
   * Same bridge for BackupFetchAction, which Observable.create calls on subscribe.
   */
  public static void runFetchBackupItems(DriveBackupManager instance, ObservableEmitter emitter) {
    try {
      instance.fetchBackupItems(emitter);
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  /**
   * Collects every track row that has a play history position, whatever its where_from value;
   * syncSettings.readTrack turns the current row into a TrackBackupObject.
   */
  private BackupInfo createHistoryBackup(SQLiteDatabase db) {
    Logger.debug("GoogleDriveApi", "createHistoryBackupData");
    Cursor cursor =
        db.rawQuery("SELECT * FROM tracks WHERE play_history_position IS NOT NULL", null);
    TrackBackupObject[] trackList = new TrackBackupObject[0];

    // moveToFirst is false on an empty result, which leaves the zero-length array, so the history
    // is empty rather than null.
    if (cursor.moveToFirst()) {
      trackList = new TrackBackupObject[cursor.getCount()];
      int i = 0;
      // The array was sized from getCount and moveToFirst already sits on row one, so the do-while
      // fills each slot exactly once.
      do trackList[i++] = syncSettings.readTrack(cursor); while (cursor.moveToNext());
    }
    if (cursor != null) {
      cursor.close();
    }
    return new HistoryBackupObject(trackList);
  }

  private PlaylistBackupObject createLocalTracksPlaylist(SQLiteDatabase db) {
    Logger.debug("GoogleDriveApi", "createLocalTracksPlaylist");

    // Selects tracks whose download_status equals READY's ordinal; queryTracks then adds the
    // where_from = 1 filter.
    String selection = "download_status".concat(" = ?");
    String[] selectionArgs = {String.valueOf(Track.DownloadState.READY.ordinal())};
    // Built in the argument order createPlaylistBackup uses: id 3, the shared id, the display
    // name, the tracks, then type 1.
    return new PlaylistBackupObject(3 , localTracksKey, localTracksName, queryTracks(db, selection, selectionArgs), 1);
  }

  /**
   * Reads the playlist row at the cursor's current position without moving the cursor, which the
   * caller advances; its tracks come from track_playlist in position order.
   */
  private PlaylistBackupObject createPlaylistBackup(Cursor cursor, SQLiteDatabase db) {
    Logger.debug("GoogleDriveApi", "createPlaylistBackupObject");

    int idIndex = cursor.getColumnIndexOrThrow("_id");
    int id = cursor.getInt(idIndex);
    int sharedIdIndex = cursor.getColumnIndexOrThrow("shared_id");
    String sharedId = cursor.getString(sharedIdIndex);
    int stringIndex = cursor.getColumnIndexOrThrow("name");
    String name = cursor.getString( stringIndex);
    int k = cursor.getColumnIndexOrThrow("type");
    return new PlaylistBackupObject(id, sharedId, name, queryPlaylistTracks(id, db), cursor.getInt(k));
  }

  /**
   * Distinct search queries in ascending _id order; with no rows the backup holds an empty array.
   */
  private BackupInfo createSearchBackup(SQLiteDatabase db) {
    Logger.debug("GoogleDriveApi", "createSearchBackupData");
    Cursor cursor = db.query(
            true,
            "search_history",
            new String[] {"search_query"},
            null, null, null, null, "_id".concat(" ASC"),null);
    String[] searchList = new String[0];

    if (cursor.moveToFirst()) {
      searchList = new String[cursor.getCount()];
      int i = 0;
      do searchList[i++] = cursor.getString(cursor.getColumnIndexOrThrow("search_query")); while (cursor.moveToNext());
    }

    if (cursor != null) {
      cursor.close();
    }

    return new SearchBackupObject(searchList);
  }

  /**
   * Only playlists with visible_for_user = 1 are backed up; the caller must close the returned
   * cursor.
   */
  private Cursor queryPlaylists(SQLiteDatabase db) {
    String[] projection = {"_id", "name", "shared_id", "type"};
    String selection = "visible_for_user".concat(" = ?");
    String[] selectionArgs = {"1"};
    return db.query("playlist", projection, selection, selectionArgs, null, null,null);
  }

  /**
   * Appends a where_from = 1 condition after any caller filter and adds its argument last so the
   * placeholders line up. Example: selection _id = ? with args [42] becomes _id = ? AND where_from
   * = ? with [42, 1], while a null or empty selection with null args filters on where_from alone
   * with [1].
   */
  private TrackBackupObject[] queryTracks(SQLiteDatabase db, String s,String[] stringArr) {
    String[] selectionArgs;
    if (stringArr != null) {
      selectionArgs = Arrays.copyOf(stringArr, stringArr.length + 1);
      selectionArgs[stringArr.length] = String.valueOf(1);
    } else {
      selectionArgs = new String[] {String.valueOf(1)};
    }

    String selection = "where_from".concat(" = ?");
    if (!TextUtils.isEmpty(s)) {
      selection = s.concat(" AND " + selection);
    }

    final String[] projection =
        new String[] {
          "track_id",
          "title",
          "artist",
          "artist_id",
          "for_search",
          "size",
          "bitrate",
          "duration",
          "image100",
          "image250",
          "download_enabled",
          "playback_enabled",
          "image_big",
          "track_image_url",
          "play_history_position",
          "explicit",
          "constraint_rules"
        };

    Cursor cursor = db.query("tracks", projection, selection, selectionArgs, null, null, null);
    int index = 0;

    // Sized from getCount, so an empty result returns a zero-length array rather than null.
    TrackBackupObject[] trackList = new TrackBackupObject[cursor.getCount()];

    if (cursor.moveToFirst()) {
      do
        {trackList[index++] = syncSettings.readTrack(cursor);}
      while (cursor.moveToNext());
    }
    if (cursor != null) {
      cursor.close();
    }
    return trackList;
  }

  /**
   * Looks each linked id up separately, keeping the playlist's position order; ids with no tracks
   * row under where_from = 1 are dropped, so the result can be shorter than the list of links.
   */
  private TrackBackupObject[] queryPlaylistTracks(int playlistId, SQLiteDatabase db) {
    int[] trackIds = queryTrackIds(playlistId, db);

    List resultList = new ArrayList<>();
    TrackBackupObject[] tracks;

    int i = 0;
    for (int length = trackIds.length; i < length; i++) {
      // The link's track_id is matched against tracks._id here, the same local row id that
      // linkTrackToPlaylist stores.
      tracks = queryTracks(db, "_id".concat(" = ?"), new String[]{String.valueOf(trackIds[i])});
      if (tracks.length > 0) {
        resultList.add(tracks[0]);
      }
    }

    return (TrackBackupObject[]) resultList.toArray(new TrackBackupObject[0]);
  }

  /**
   * Returns the track_id column of one playlist's links ordered by position ascending; an empty
   * playlist gives an empty array.
   */
  private int[] queryTrackIds(int playlistId, SQLiteDatabase db) {
    final String[] projection = new String[] {"position", "track_id"};
    String selection = "playlist_id".concat(" = ?");
    String[] selectionArgs =  new String[] {String.valueOf(playlistId)};
    final String sortOrder = "position".concat(" ASC");
    Cursor cursor =
        db.query(
            "track_playlist",
            projection,
            selection,
            selectionArgs,
            null,
            null,
            sortOrder);
    int[] ids = new int[cursor.getCount()];
    int index = 0;

    if (cursor.moveToFirst()) {
      do
        ids[index++] = cursor.getInt(cursor.getColumnIndexOrThrow("track_id"));
      while (cursor.moveToNext());
    }

    if (cursor != null) {
      cursor.close();
    }

    return ids;
  }

  /**
   * An empty list opens no database. Otherwise everything runs in one transaction, which commits
   * only when emitter.isDisposed() returns false. The first item is the success value.
   */
  private void applyBackupItems(List infoList, MaybeEmitter emitter) throws Exception {
    if (infoList.size() == 0) {
      emitter.onComplete();
    } else {
      SQLiteDatabase db = this.dbHelper.getWritableDatabase();
      // Kept in the shared field because processBackup and every restore helper it calls are
      // handed database, not a local.
      database = db;
      database.beginTransaction();
      // Taken before processing, and it is returned as the success value even if that item itself
      // failed to restore.
      BackupInfo firstInfo = (BackupInfo) infoList.get(0);

      // processBackup logs and swallows each item's exception, so one bad item does not stop the
      // loop; the remaining items still commit.
      for (BackupInfo info : (List<BackupInfo>) infoList) {
        processBackup(info);
      }

      if (!emitter.isDisposed()) {
        database.setTransactionSuccessful();
        database.endTransaction();
        emitter.onSuccess(firstInfo);
      } else {
        // Ending without setTransactionSuccessful rolls back everything this run wrote, and the
        // disposed emitter receives no signal.
        database.endTransaction();
      }
    }
  }

  /**
   * Emits in this order: local tracks playlist, search, history, then each visible playlist. An
   * error is passed on only when emitter.isDisposed() is false.
   */
  private void fetchBackupItems(ObservableEmitter emitter) throws Exception {
    Cursor cursor = null;

    try {
      Logger.debug("GoogleDriveApi", "get backup data database open");
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      // Stored in the shared field like applyBackupItems does, though the builders below are
      // passed db directly.
      database = db;
      emitter.onNext(createLocalTracksPlaylist(db));
      emitter.onNext(createSearchBackup(db));
      emitter.onNext(createHistoryBackup(db));
      cursor = queryPlaylists(db);
      // A null cursor or no visible playlists skips straight to completion after the first three
      // items.
      if (cursor != null && cursor.moveToFirst()) {
        do emitter.onNext(createPlaylistBackup(cursor, db)); while (cursor.moveToNext());
      }
      Logger.debug("GoogleDriveApi", "getBackupData complete");
      emitter.onComplete();
    } catch (Exception ex) {
      Logger.error("GoogleDriveApi", ex);
      // The exception is always logged, but a disposed subscriber is not sent the error.
      if (!emitter.isDisposed()) {
        emitter.onError(ex);
      }
    } finally {
      // Only the playlist cursor is closed here; each helper above closes the cursor it opened
      // before returning.
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * True when any search_history row holds exactly this query text.
   */
  private boolean hasSearch(final String searchQuery, SQLiteDatabase db) {
    Cursor cursor = db.query("search_history", new String[]{"_id"}, "search_query".concat(" = ?"), new String[]{searchQuery}, null, null, null);
    boolean found = cursor.moveToFirst();
    cursor.close();
    return found;
  }

  /**
   * The shared mapper is cleared after each insert, before it builds values for the next row.
   */
  private void insertSearch(String string, SQLiteDatabase database) {
    database.insert("search_history", null, mapper.searchQueryToValues(string));
    BackupContentValues values = mapper;
    values.clear();
  }

  private void insertTrack(TrackBackupObject trackBackupObject, SQLiteDatabase sQLiteDatabase) {
    sQLiteDatabase.insert("tracks", null, mapper.trackToValues(trackBackupObject));
    BackupContentValues values = mapper;
    values.clear();
  }

  /**
   * True only for a tracks row with this track_id that also has a play history position; a row
   * with the same track_id but no history does not count.
   */
  private boolean hasPlayHistory(TrackBackupObject trackBackupObject, SQLiteDatabase sQLiteDatabase) {
    Cursor cursor = sQLiteDatabase.rawQuery("SELECT _id FROM tracks WHERE play_history_position IS NOT NULL AND track_id = " + trackBackupObject.getId(), null);
    boolean found = cursor.moveToFirst();
    cursor.close();
    return found;
  }

  /**
   * Returns the new row id as an int; SQLiteDatabase.insert returns -1 when the insert fails.
   */
  private int insertTrackRow(SQLiteDatabase database, TrackBackupObject trackBackup) {
    int id =(int) database.insert("tracks", null, mapper.trackToValues(trackBackup));
    mapper.clear();
    return id;
  }

  /**
   * Lets linkTrackToPlaylist skip a track already linked to this playlist, so a repeated restore
   * adds no duplicate links.
   */
  private boolean isTrackInPlaylist(int playlistId, int trackId, SQLiteDatabase db) {
    Cursor cursor =
        db.query(
            "track_playlist",
            new String[] {"playlist_id"},
            "playlist_id = ? AND track_id = ?",
            new String[] {String.valueOf(playlistId), String.valueOf(trackId)},
            null,
            null,
           null);
    boolean exists = cursor.moveToFirst();
    cursor.close();
    return exists;
  }

  /**
   * Appends after the playlist's highest current position: a MAX of 7 passes 8 as the new link's
   * position.
   */
  private void linkTrackToPlaylist(int playlistId, int trackId, SQLiteDatabase db) {
    if (!isTrackInPlaylist(playlistId, trackId, db)) {
      Cursor cursor =
          db.query("track_playlist",
                  new String[] {"MAX(position)"},
                  "playlist_id".concat(" = ?"),
                  new String[] {String.valueOf(playlistId)}, null, null, null);

      int id = 0;
      if (cursor.moveToFirst()) {
        id = cursor.getInt(0);
      }
      cursor.close();
      db.insert("track_playlist", null, mapper.trackPlaylistToValues(trackId, playlistId, id + 1));
      mapper.clear();
    }
  }

  /**
   * Local _id of the tracks row whose track_id equals the backup track's id, or -1 when there is
   * none; rows with any where_from value match.
   */
  private int findTrackId(SQLiteDatabase database, TrackBackupObject trackBackup) {
    final String[] projection = new String[] {"_id"};
    Cursor cursor =
        database.query(
            "tracks",
            projection,
            "track_id".concat(" = ?"),
            new String[]{String.valueOf(trackBackup.getId())},
            null, null, null);

    int id = -1;
    if (cursor.moveToFirst()) {
      int idColumnIndex = cursor.getColumnIndexOrThrow("_id");
      id = cursor.getInt(idColumnIndex);
    }
    cursor.close();
    return id;
  }

  /**
   * Maps each backup track to a local tracks _id, inserting a row when none matches, so there is
   * one id per track in the same order. A base id of 1 first marks those tracks in TrackCache, and
   * a null or empty track list gives an empty array.
   */
  private int[] resolveTrackIds(SQLiteDatabase database, PlaylistBackupObject playlistBackup) {
    TrackBackupObject[] tracks = playlistBackup.getTrackList();

    if (tracks != null && tracks.length != 0) {
      if (playlistBackup.getBaseId() == 1) {
        markTracksDownloaded(tracks);
      }

      int[] ids = new int[tracks.length];

      for (int i = 0; i < tracks.length; i++) {
        TrackBackupObject trackBackup = tracks[i];
        ids[i] = findTrackId(database, trackBackup);

        if (ids[i] == -1) {
          ids[i] = insertTrackRow(database, trackBackup);
        }
      }

      return ids;
    } else {
      return new int[0];
    }
  }

  private void processBackup(BackupInfo info) {
    try {
      // Type codes: 0 playlist, 1 play history, 2 search; any other code is ignored, and a bad
      // cast or database error is only logged so the transaction carries on.
      switch (info.getBackupType()) {
        case 0:
          PlaylistBackupObject playlist = (PlaylistBackupObject) info;
          // Must come before resolving tracks, since every resolved track is linked to the row id
          // returned here.
          int playlistId = restorePlaylist(playlist, database);
          int[] resolvedTracks = resolveTrackIds(this.database, playlist);
          for (int i : resolvedTracks) {
            linkTrackToPlaylist(playlistId, i, this.database);
          }
          // Playlist observers are notified once per restored playlist, while the transaction is
          // still open.
          this.resolver.notifyChange(PlaylistContract.Playlists.CONTENT_URI, null);
          break;
        case 2:
          restoreSearch((SearchBackupObject) info, database);
          break;
        case 1:
          restoreHistory((HistoryBackupObject) info, database);
          break;
        default:
          break;
      }
    } catch (Exception ex) {
      Logger.error("GoogleDriveApi", ex);
    }
  }

  /**
   * Inserts only queries not already stored; rows inserted earlier in this transaction are visible
   * to hasSearch, so restoring the same backup again adds nothing.
   */
  private void restoreSearch(SearchBackupObject searchBackup, SQLiteDatabase database) {
    String[] queryList = searchBackup.getSearchList();

    for (String query : queryList) {
      if (!hasSearch(query, database)) {
        insertSearch(query, database);
      }
    }
  }

  /**
   * Same skip-if-present rule as restoreSearch, keyed on hasPlayHistory for each track.
   */
  private void restoreHistory(HistoryBackupObject history, SQLiteDatabase db) {
    TrackBackupObject[] tracks = history.getTrackList();

    for (TrackBackupObject track : tracks) {
      if (!hasPlayHistory(track, db)) {
        insertTrack(track, db);
      }
    }
  }

  private int restorePlaylist(PlaylistBackupObject playlistBackup, SQLiteDatabase db) {
    // A base id below 3 with type 0 maps straight to that row id with no lookup or insert, e.g.
    // base id 1 and type 0 return 1; every other playlist is matched by shared_id and created only
    // when missing.
    if (playlistBackup.getBaseId() < 3 && playlistBackup.getType() == 0) {
      return playlistBackup.getBaseId();
    } else {
      int playlistId = findPlaylistId(playlistBackup, db);

      if (playlistId == -1) {
        Cursor cursor = db.query("playlist", new String[] {"MAX(position)"}, null, null, null, null, null);
        // Default used only if the aggregate query returns no row.
        int position = 1;

        if (cursor.moveToFirst()) {
          position = cursor.getInt(0);
        }
        cursor.close();

        // The new playlist goes one past the highest stored position: a MAX of 4 passes 5.
        playlistId = (int) db.insert("playlist", null, mapper.playlistToValues(playlistBackup, position + 1));
        mapper.clear();
      }
      return playlistId;
    }
  }

  /**
   * Row id of the playlist with the same shared_id, or -1 when none exists; only the first
   * returned row is read.
   */
  private int findPlaylistId(PlaylistBackupObject playlistBackup, SQLiteDatabase db) {
    String[] projection = {"_id"};
    String selection = "shared_id".concat(" = ?");
    String[] selectionArgs = {String.valueOf(playlistBackup.getSharedId())};
    Cursor cursor =
        db.query(
            "playlist",
            projection,
            selection,
            selectionArgs,
            null,
            null,
            null);
    int playlistId = -1;

    if (cursor.moveToFirst()) {
      int playlistIdColumnIndex = cursor.getColumnIndexOrThrow("_id");
      playlistId = cursor.getInt(playlistIdColumnIndex);
    }

    cursor.close();
    return playlistId;
  }


  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
    // The declared return type lets callers write throw sneakyThrow(e), although the method itself
    // always throws.
    throw (T) error;
  }
}
