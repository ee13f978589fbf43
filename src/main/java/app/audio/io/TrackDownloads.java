/*
 * Drives track downloads and lyric saving as RxJava chains that write download state through the
 * downloader and lyrics content providers. startDownload marks a track queued, builds its chain
 * from prepareDownloadRequest on the io scheduler and delivers the outcome on the main thread. It
 * keeps the Disposable in activeDownloads, so cancelDownload or a repeated start can dispose it.
 * The public wrappers run the private steps and rethrow any throwable unchanged through
 * sneakyThrow. Both static fields are created lazily and shared by all callers.
 */
package app.audio.io;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import androidx.collection.ArrayMap;

import app.common.ContextExtensionsKt;
import app.actions.BackupManager;
import com.app.App;
import com.app.Track;
import com.app.lyrics.LyricInfo;
import com.app.lyrics.LyricsContentProvider;
import com.app.services.downloader.DownloaderContentProvider;
import com.app.services.downloader.service.DownloadService;
import com.cyronix.api.stats.eventconsumer.statsevent.ActionTypeContext;
import app.resources.Logger;
import app.lyrics3.FallbackLyricsStore;
import app.lyrics3.LyricsFetcher;
import app.lyrics3.LyricsRepository;
import app.lyrics.LyricsEntry;
import app.playback2.PlaybackSource;
import app.receivers.ResultReceiverProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrackDownloads {

    /**
     * Keyed by Track, so lookups depend on Track's equals and hashCode. An entry is removed by
     * applyDownloadResult, onDownloadError or cancelDownload.
     */
    private static Map<Track, io.reactivex.disposables.Disposable> activeDownloads;

    /**
     * Built once by getDownloadRepository from the first Context passed in and reused afterwards.
     */
    private static LyricsRepository downloadRepository;

    /**
     * A false result calls track.onStart and a true one notifies backupManager; either way the
     * track leaves activeDownloads. A null result throws NullPointerException on unboxing.
     */
    private static void applyDownloadResult(Track track, BackupManager backupManager, Boolean result) throws Exception {
        if (!result) {
            track.onStart();
        } else {
            backupManager.onUserEvent();
        }
        getActiveDownloads().remove(track);
    }

    /**
     * Logs the error and drops the subscription, then writes FAILED_LAST_DOWNLOAD to the track's
     * row before calling track.onFinish.
     */
    private static void onDownloadError(Track track, Context context, Throwable error) throws Exception {
        Logger.error("TrackDownloader", error);
        getActiveDownloads().remove(track);

        // store state in db
        track.setDownloadState(Track.DownloadState.FAILED_LAST_DOWNLOAD);
        // The row id is the value put in by setRowId in insertTrackDownloadRecord, the id of
        // the inserted tracks row.
        Uri uri = ContentUris.withAppendedId(DownloaderContentProvider.tracksUri, track.getRowId());
        context.getContentResolver().update(uri, TrackDatabase.toContentValues(track), null, null);
        track.onFinish();
    }

    /**
     * Every entry must be a LyricsEntry. Each one gives two inserts, the lyric row and its link to
     * the track, so 3 entries make 6 inserts. An empty list inserts nothing but still reaches
     * emitter.onComplete().
     */
    private static void saveLyrics(List lyrics, Context context, Track track, io.reactivex.CompletableEmitter emitter) throws Exception {
        if (!emitter.isDisposed()) {
            for (int i = 0; i < lyrics.size(); i++) {
                // Each pair is inserted one call at a time, so an insert that throws leaves the
                // earlier pairs written and onComplete is never reached.
                context.getContentResolver().insert(LyricsContentProvider.LYRICS_URI, TrackDatabase.lyricToContentValues((LyricsEntry) lyrics.get(i)));
                context.getContentResolver().insert(LyricsContentProvider.TRACK_LYRICS_URI, TrackDatabase.trackLyricToContentValues(track.getTrackId(), (LyricsEntry) lyrics.get(i)));
            }
            emitter.onComplete();
        }
    }

    /**
     * Nothing is written when emitter.isDisposed() is true.
     */
    private static void queueTrackDownload(Track track, Context context, io.reactivex.MaybeEmitter emitter) throws Exception {
        if (!emitter.isDisposed()) {
            // store state in db
            track.setDownloadState(Track.DownloadState.QUEUED_FOR_DOWNLOAD);
            Uri uri = ContentUris.withAppendedId(DownloaderContentProvider.tracksUri, track.getRowId());
            int count = context.getContentResolver().update(uri, TrackDatabase.toContentValues(track), null, null);
            Logger.debug("TrackDownloader", "update in download count: " + count);
            // Only an update of exactly one row emits the row id. A count of 0, when no row has
            // that id, takes the emitter.onComplete() path instead.
            if (count == 1) {
                emitter.onSuccess(track.getRowId());
            } else {
                emitter.onComplete();
            }
        }
    }

    /**
     * Only DownloadService's subscription flag changes here; track and name appear only in the log
     * line.
     */
    private static void startMusicSetDownloadService(Track track, String name, Context context, boolean flag, io.reactivex.CompletableEmitter emitter) throws Exception {
        if (!emitter.isDisposed()) {
            Logger.debug("MusicSetDownload", "Track: " + track.getName() + " type: " + name);
            DownloadService.updateSubscriptionFlag(context, flag);
            emitter.onComplete();
        }
    }

    /**
     * Emits true after the queue insert and false without inserting when emitter.isDisposed() is true.
     */
    private static void insertDownloadRecord(long id, String name, Context context, io.reactivex.SingleEmitter emitter) throws Exception {
        if (!emitter.isDisposed()) {
            ContentValues values = TrackDatabase.queueToContentValues(id, name);
            context.getContentResolver().insert(DownloaderContentProvider.downloadQueueUri, values);
            emitter.onSuccess(true);
        } else {
            emitter.onSuccess(false);
        }
    }

    /**
     * The new row id is kept through setRowId. Later updates append that value to tracksUri to
     * find this row.
     */
    private static void insertTrackDownloadRecord(Track track, Context context, io.reactivex.SingleEmitter emitter) throws Exception {
        if (!emitter.isDisposed()) {
            track.setDownloadState(Track.DownloadState.QUEUED_FOR_DOWNLOAD);
            ContentValues contentValues = TrackDatabase.toContentValues(track);
            Uri uri = context.getContentResolver().insert(DownloaderContentProvider.tracksUri, contentValues);
            // parseId reads the returned uri's last path segment as the new row id.
            long id = ContentUris.parseId(uri);
            track.setRowId(id);
            emitter.onSuccess(id);
        }
    }

    /**
     * Called only for FAILED_LAST_DOWNLOAD tracks, where getDownloadIdForStatus turns an empty
     * result into -1.
     */
    private static io.reactivex.Maybe<Long> fetchTrackId(Context context, Track track) {
        return io.reactivex.Maybe.create(new TrackIdSingle(track, context));
    }

    private static io.reactivex.Completable prepareDownload(Context context, Track track, String name, boolean flag) {
        return io.reactivex.Completable.create(new TrackDownloadCompletable(track, name, context, flag));
    }

    private static io.reactivex.Single<Boolean> checkMusicSetDownloaded(Context context, String name, long id) {
        return io.reactivex.Single.create(new QueueStatusSource(id, name, context));
    }

    private static io.reactivex.Single<Long> fetchTrackDownloadId(Context context, Track track, String name) {
        return io.reactivex.Single.create(new TrackCallback(track, context));
    }

    /**
     * The try covers only building the chain, not errors the chain emits after subscription. The
     * same holds for each wrapper below that returns a source.
     */
    public static io.reactivex.SingleSource startTrackDownload(Context context, Track track, String name, ActionTypeContext actionType, PlaybackSource playbackPlace, Long count) {
        try {
            return downloadTrackIfValid(context, track, name, actionType, playbackPlace, count);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The returned source does nothing until it is subscribed, and then the inserts run on the io
     * scheduler.
     */
    public static io.reactivex.CompletableSource createLyricsSave(Context context, Track track, List list) {
        try {
            return createLyricsSingle(context, track, list);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Runs the inserts on the calling thread.
     */
    public static void saveLyricsAsync(List list, Context context, Track track, io.reactivex.CompletableEmitter emitter) {
        try {
            saveLyrics(list, context, track, emitter);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void finishDownload(Track track, BackupManager backupManager, Boolean flag) {
        try {
            applyDownloadResult(track, backupManager, flag);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void handleDownloadError(Track track, Context context, Throwable error) {
        try {
            onDownloadError(track, context, error);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * state picks how the download id is found (see getDownloadIdForStatus). type, not name, is
     * passed to that lookup as its name.
     */
    public static io.reactivex.SingleSource startDownloadFlow(Context context, Track track, Track.DownloadState state, String name, ActionTypeContext actionType, PlaybackSource playbackPlace, String type) {
        try {
            return downloadWithStatus(context, track, state, name, actionType, playbackPlace, type);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void queueDownload(Track track, Context context, io.reactivex.MaybeEmitter emitter) {
        try {
            queueTrackDownload(track, context, emitter);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void startMusicSetDownload(Track track, String name, Context context, boolean flag, io.reactivex.CompletableEmitter emitter) {
        try {
            startMusicSetDownloadService(track, name, context, flag, emitter);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void insertDownloadEntry(long id, String name, Context context, io.reactivex.SingleEmitter emitter) {
        try {
            insertDownloadRecord(id, name, context, emitter);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void insertTrackDownload(Track track, Context context, io.reactivex.SingleEmitter emitter) {
        try {
            insertTrackDownloadRecord(track, context, emitter);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Nothing happens unless flag is true; a null flag throws NullPointerException on unboxing.
     */
    public static void notifyDownloadChanged(Context context, String name, ActionTypeContext actionType, PlaybackSource playbackPlace, Boolean flag) {
        try {
            applyDownloadNotification(context, name, actionType, playbackPlace, flag);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The Long passed as count becomes the queue id checked by checkMusicSetDownloaded, so a null
     * value fails on unboxing.
     */
    public static io.reactivex.SingleSource checkAndDownloadMusicSet(Context context, String name, ActionTypeContext actionType, PlaybackSource playbackPlace, Long count) {
        try {
            return checkMusicSetThenDownload(context, name, actionType, playbackPlace, count);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * A live subscription is disposed first, so its result no longer reaches the main-thread
     * consumers. DownloadService then cancels the track whether or not a subscription was found.
     * An entry that was already disposed stays in the map.
     */
    public static void cancelDownload(Context context, Track track) {
        io.reactivex.disposables.Disposable result = getActiveDownloads().get(track);
        if (result != null && !result.isDisposed()) {
            result.dispose();
            getActiveDownloads().remove(track);
        }
        DownloadService.cancelTrack(context, track);
    }

    /**
     * With no lyric ids the result completes at once. Otherwise the repository loads the entries
     * by id, and TrackListMapper maps the result to the Completable that follows.
     */
    private static io.reactivex.Completable saveLyricsForTrack(Context context, Track track) {
        List<Long> list = getLyricIds(track);
        if (list != null) {
            return getDownloadRepository(context).fetchByIds(list).flatMapCompletable(new TrackListMapper(context, track));
        }
        return io.reactivex.Completable.complete();
    }

    /**
     * A failed track looks up its id and falls back to -1 when the lookup is empty. A queued track
     * gets -1 with no lookup. Any other state goes to fetchTrackDownloadId.
     */
    private static io.reactivex.Single<Long> getDownloadIdForStatus(Context context, Track track, String name, Track.DownloadState state) {
        if (state == Track.DownloadState.FAILED_LAST_DOWNLOAD) {
            return fetchTrackId(context, track).toSingle(-1L);
        }
        if (state == Track.DownloadState.QUEUED_FOR_DOWNLOAD) {
            return io.reactivex.Single.just(-1L);
        }
        return fetchTrackDownloadId(context, track, name);
    }

    private static io.reactivex.Single<Boolean> prepareDownloadRequest(Context context, Track track, String name, boolean flag, Track.DownloadState state, ActionTypeContext actionType, PlaybackSource playbackPlace) {
        // Example: a null name becomes standard, and that value is both emitted by toSingleDefault
        // and handed to TrackStringMapper.
        if (name == null) {
            name = "standard";
        }
        return prepareDownload(context, track, name, flag).toSingleDefault(name).flatMap(new TrackStringMapper(context, track, state, name, actionType, playbackPlace));
    }

    /**
     * A track already QUEUED_FOR_DOWNLOAD returns at once, so a repeated call does not start a
     * second chain. Otherwise any earlier subscription for the track is disposed before the new
     * one replaces it. The chain receives the state that was read before the change below.
     */
    public static void startDownload(Context context, Track track, String name, boolean flag, BackupManager backupManager, ActionTypeContext actionType, PlaybackSource playbackPlace) {
        Track.DownloadState state = track.getDownloadState();
        if (state == Track.DownloadState.QUEUED_FOR_DOWNLOAD) {
            return;
        }
        io.reactivex.disposables.Disposable result = getActiveDownloads().get(track);
        if (result != null) {
            result.dispose();
        }

        // Set before subscribing, so a call that arrives while this chain runs takes the early
        // return above.
        track.setDownloadState(Track.DownloadState.QUEUED_FOR_DOWNLOAD);
        // Provider work runs on the io scheduler, and the result and error consumers are called on
        // the main thread.
        result = prepareDownloadRequest(context, track, name, flag, state, actionType, playbackPlace)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TrackResultConsumer(track, backupManager), new TrackErrorConsumer(track, context));
        getActiveDownloads().put(track, result);
    }

    /**
     * Created on first use; the map is shared by every static method here.
     */
    private static Map<Track, io.reactivex.disposables.Disposable> getActiveDownloads() {
        if (activeDownloads == null) {
            activeDownloads = new ArrayMap<>();
        }
        return activeDownloads;
    }

    /**
     * Created once; later calls ignore their context.
     */
    private static LyricsRepository getDownloadRepository(Context context) {
        if (downloadRepository == null) {
            App application = ContextExtensionsKt.appFromContext(context);
            downloadRepository = new LyricsRepository(
                    new LyricsFetcher(application.getEventLogger(), application.getTokenString()),
                    new FallbackLyricsStore(application.getContentResolver()),
                    application.getGateway());
        }
        return downloadRepository;
    }

    /**
     * Returns null, not an empty list, for a track without lyrics, and saveLyricsForTrack treats
     * that as nothing to save.
     */
    private static List<Long> getLyricIds(Track track) {
        List<LyricInfo> lyricInfoList = track.getLyrics();
        if (lyricInfoList == null || lyricInfoList.isEmpty()) {
            return null;
        }
        List<Long> lyricIds = new ArrayList<>();
        for (LyricInfo lyricInfo : lyricInfoList) {
            lyricIds.add(lyricInfo.id);
        }
        return lyricIds;
    }

    /**
     * Nothing is inserted until the returned Completable is subscribed.
     */
    public static io.reactivex.Completable createLyricsSaveCompletable(Context context, Track track, List<LyricsEntry> lyrics) {
        return io.reactivex.Completable.create(new LyricsSaveCompletable(lyrics, context, track));
    }

    private static io.reactivex.CompletableSource createLyricsSingle(Context context, Track track, List list) throws Exception {
        return createLyricsSaveCompletable(context, track, list).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private static void applyDownloadNotification(Context context, String name, ActionTypeContext actionType, PlaybackSource playbackPlace, Boolean flag) throws Exception {
        if (flag) {
            DownloadService.startDownloadTrack(context, name, actionType, playbackPlace);
            DownloadService.registerResultReceiver(context, ResultReceiverProvider.of(context).receiver());
        }
    }

    /**
     * checkMusicSetDownloaded emits its Boolean unchanged; ActionResultConsumer only observes it
     * on success.
     */
    private static io.reactivex.SingleSource checkMusicSetThenDownload(Context context, String name, ActionTypeContext actionType, PlaybackSource playbackPlace, Long id) throws Exception {
        return checkMusicSetDownloaded(context, name, id).doOnSuccess(new ActionResultConsumer(context, name, actionType, playbackPlace));
    }

    /**
     * Example: count 3 saves the track's lyrics and then emits 3 into MusicSetDownloadMapper. A
     * count of 0 emits false without saving anything.
     */
    private static io.reactivex.SingleSource downloadTrackIfValid(Context context, Track track, String name, ActionTypeContext actionType, PlaybackSource playbackPlace, Long count) throws Exception {
        if (count > 0L) {
            return saveLyricsForTrack(context, track)
                    .toSingleDefault(count)
                    .flatMap(new MusicSetDownloadMapper(context, name, actionType, playbackPlace));
        }
        return io.reactivex.Single.just(Boolean.FALSE);
    }

    private static io.reactivex.SingleSource downloadWithStatus(Context context, Track track, Track.DownloadState state, String name, ActionTypeContext actionType, PlaybackSource playbackPlace, String type) throws Exception {
        return getDownloadIdForStatus(context, track, type, state).flatMap(new TrackStatusMapper(context, track, name, actionType, playbackPlace));
    }

    // Rethrows checked exceptions from the callbacks without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased at runtime, so the original throwable, checked or not, is
        // thrown unwrapped. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
