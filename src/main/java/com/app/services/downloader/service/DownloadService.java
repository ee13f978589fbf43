/*
 * Runs a persistent track download queue as an Android started service. Static helpers write queue
 * and track rows to DownloaderContentProvider and send command intents, and onStartCommand
 * dispatches those commands. fillDownloadSlots pulls queued tracks into activeDownloads, which
 * holds at most three slots, and tracks without a cover URL are first loaded through trackSource.
 * TrackDownloadTask callbacks update the provider rows, report to the registered ResultReceiver
 * with numeric codes, and end in finishDownload, which frees the slot, reports finished sets,
 * refills slots and stops the service when no slot is left in use. queueCount and loadedCount feed
 * the foreground notification and change on every enqueue, cancel, skip and completion.
 */
package com.app.services.downloader.service;

import app.analytics.events.Playing;
import app.analytics.events.Seeking;
import app.analytics.events.TrackDownloadAnalyticData;
import app.analytics.events.TrackEvent;
import app.analytics.events.TrackEventAction;
import app.analytics.events.TrackEventMetadata;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import app.cache.track.TrackCache;

import com.app.App;
import com.app.Track;
import com.app.constraints.ConstraintRules;
import com.app.services.CommonResultReceiver;
import com.app.services.downloader.DownloaderContentProvider;
import com.cyronix.api.stats.eventconsumer.statsevent.ActionTypeContext;

import app.common.ContextExtensionsKt;

import component.DownloadComponent;

import androidx.documentfile.provider.DocumentFile;

import crash.CrashHandler;

import database.AsyncInsertHandler;
import app.audio.io.BaseAsyncTask;
import app.audio.io.TrackDatabase;

import downloader.DownloadChannelHelper;

import app.net.NetworkErrors;

import app.filter.PriorityScorer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.download.StreamCopier;
import app.download.TrackDownloadTask;

import app.di2.MediaProviderModule;

import app.notification2.NotificationChannelHelper;

import app.playback2.PlaybackSource;
import app.playback2.TrackPlaceKt;

import app.dto.TrackSummaryResponse;

import rules.ConstraintsHolder;
import rules.ConstraintsHolderImpl;

import app.domain.repository.Repository;

import app.download.storage.FileCreator;
import app.download.storage.ThrowingFunction;

import app.sync.ConstraintRulesFactory;
import sync.ReceiverResultSender;
import sync.ResultSender;
import sync.ServiceStarter;

import app.resources.Logger;
import app.resources.ToolUtils;

import app.tracks.TrackLoader;

import solnoto.net.huawei.R;

public class DownloadService extends Service implements TrackDownloadTask.DownloadListener {
    private static final String TAG = "DownLoadService";
    /**
     * Keys for extras in the intents sent to this service and in the bundles sent to the
     * ResultReceiver; EXTRA_TRACK_UID always carries Track.getKey(), not the provider row id.
     */
    private static final String EXTRA_TRACK_UID = "extra_track_uid";
    private static final String EXCTRA_FAIL_MES = "extra_fail_mes";
    private static final String EXTRA_CANCELED_UIDS = "extra_uid_array";
    private static final String EXTRA_PROGRESS = "extra_progress";
    private static final String EXTRA_SET_TYPE = "extra_set_type";
    private static final String EXTRA_LOCAL_PATH = "extra_local_path";
    private static final String EXTRA_SET_TRACK_COUNT = "set_track_count";
    private static final String EXTRA_RECEIVER = "receiver";
    private static final String EXTRA_SET_TYPE_VALUE = "set_type";
    private static final String EXTRA_TRACK = "track";
    private static final String EXTRA_COMMAND = "command";
    private static final String EXTRA_ACTION_TYPE_CONTEXT = "ActionTypeContext";
    private static final String EXTRA_TRACK_IN_PLACE = "TrackPlace";

    /**
     * Command codes carried in EXTRA_COMMAND; COMMAND_UNKNOWN is also the default when the extra
     * is absent, and onStartCommand then does nothing for that intent.
     */
    private static final int COMMAND_UNKNOWN = 0;
    private static final int COMMAND_REGISTER_RECEIVER = 101;
    private static final int COMMAND_UNREGISTER_RECEIVER = 102;
    private static final int COMMAND_DOWNLOAD_TRACK = 103;
    private static final int COMMAND_CANCEL_DOWNLOAD_TRACK = 104;
    private static final int COMMAND_CANCEL_DOWNLOAD_SET = 105;
    private static final int COMMAND_ACTIVITY_STARTED = 106;
    private static final int COMMAND_DOWNLOAD_SET = 107;

    /**
     * Used both as the ContentValues key written by updateSubscriptionFlag and as the column name
     * read back by loadSubscriptionFlag, so the two must stay equal.
     */
    private static final String SUBSCRIPTION_FLAG = "SUB_DP_KEY";

    NotificationManager notificationManager;
    /**
     * Created in createNotification during onCreate; every notification update goes through it, so
     * it must exist before fillDownloadSlots first runs.
     */
    private DownloadNotificationHelper notificationHelper;
    /**
     * Выполняющиеся в данный момент загрузки. Выбираются по UID.
     */
    private HashMap<String, TrackDownloadTask> activeDownloads;
    /**
     * Набор, в который входит трек (для группировки в отчете).
     */
    private HashMap<String, String> trackSetTypes;

    /**
     * счетчик принятых (но еще не скаченных) запросов на загрузку треков.
     */
    private int queueCount = 0;
    /**
     * Количество скачанных треков (для нотификации)
     */
    private int loadedCount = 0;

    /**
     * слушатель
     */
    private ResultReceiver resultReceiver;
    /**
     * Отправитель результатов
     */
    private ResultSender resultSender;

    /**
     * Supplied through setTrackSource; downloadTrack uses it to fetch the summary for tracks that
     * have no cover URL yet.
     */
    private TrackLoader<Track> trackSource;

    /**
     * True until the first onStartCommand reaches its end, so the first download command leaves
     * queueCount at the value countQueuedTracks read from the provider in onCreate instead of
     * adding to it.
     */
    private boolean isFirstCommand = true;
    /**
     * Receives the auto-download flag each time loadSubscriptionFlag runs.
     */
    private Repository settings;

    /**
     * Lazy providers are resolved with get() only when startTrackDownloader builds a
     * TrackDownloadTask.
     */
    private dagger.Lazy<FileCreator> downloaderProvider;
    private dagger.Lazy<ThrowingFunction<StreamCopier.TransformingOutputStream, DocumentFile>> queueProvider;

    /**
     * Scores a track's ConstraintRules; handleDownloadResult starts a real download only when the
     * score is 1.
     */
    private PriorityScorer<ConstraintRules> constraintsProvider;
    private ConstraintsHolder<ConstraintRules> constraintsHolder;

    /**
     * Built in initComponent and dropped in onDestroy.
     */
    private DownloadComponent downloadComponent;

    //аналитические данные запроса, к которому относится загрузка
    private TrackDownloadAnalyticData pendingRequest;

    /**
     * Returns true while at least one queue row is still stored under the given set name;
     * finishDownload uses a false result to report the set as done. A null cursor counts as no
     * rows, and the cursor is closed on both branches.
     */
    private boolean hasContentPath(String path) {
        final Uri uri = DownloaderContentProvider
                .queueByNameUri.buildUpon().appendPath(path).build();
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);

        if (cursor != null && cursor.getCount() >= 1) {
            cursor.close();
            return true;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }

    }

    /**
     * queueCount is not lowered when a track finishes; completions raise loadedCount instead, so
     * the notification shows loadedCount against queueCount, while cancels and skipped tracks
     * lower queueCount.
     */
    private void increaseQueueCount(int count) {
        this.queueCount += count;
    }

    private void incrementQueueCount() {
        increaseQueueCount(1);
    }

    /**
     * onCreate calls this before fillDownloadSlots, whose path reaches trackSource,
     * constraintsProvider and the lazy providers that the injection supplies.
     */
    private void initComponent() {
        downloadComponent = ((App) getApplication()).getComponent().createFeedComponent(new MediaProviderModule());
        downloadComponent.inject(this);
    }

    /**
     * Static so reloadFailedTracks can add queue rows from any Context without a running service.
     */
    private static void insertQueueEntry(Context context, Long trackUid, String set) {
        final ContentValues value = TrackDatabase.queueToContentValues(trackUid, set);
        context.getContentResolver().insert(DownloaderContentProvider.downloadQueueUri, value);
    }

    /**
     * Runs on the main thread because downloadTrack observes there. Copies the summary URL into
     * the cover URL and rebuilds the rules, so a later pass through startQueuedTrack sees a
     * non-blank cover and skips the summary load.
     */
    private void handleDownloadResult(Track track, TrackSummaryResponse response) throws Exception {
        track.setCoverUrl(response.getUrl());
        track.setConstraintRules(ConstraintRulesFactory.fromResponse(response));
        if (constraintsProvider.priority(track.getConstraintRules()) == 1) {
            // startTrackDownloader only proceeds if the key still holds its slot, so a track
            // cancelled while the summary was loading is finished instead of downloaded.
            startTrackDownloader(track);
        } else {
            //в любом случае треки, которые проверку не прошли - пропускаем
            this.startTrackDownload(track);
        }
    }

    /**
     * Converts the throwable to a localized message through NetworkErrors and reuses
     * onDownloadFailed, so the same message checks (ENOSPC, no data, geo ban) apply to
     * summary-load errors and to task errors.
     */
    private void handleDownloadError(Track track, Throwable error) throws Exception {
        final String message = getErrorMessage(error);
        onDownloadFailed(track, message);
    }

    /**
     * Called only when the task carried request data. The size comes from the music source's
     * getTrackIndex, and the event action is Seeking when the rules intersect 2, otherwise
     * Playing.
     */
    private void saveDownloadRecord(Track track, TrackDownloadAnalyticData requestData) {
        App application = ContextExtensionsKt.appFromContext(getApplicationContext());
        long size = application.getComponent().getMusicSource().getTrackIndex(track);

        boolean isStream = track.getConstraintRules().intersects(2);
        TrackEventAction eventAction = isStream ? Seeking.INSTANCE : Playing.INSTANCE;
        TrackEventMetadata metadata = new TrackEventMetadata(track, requestData.getActionTypeContext(), requestData.getTrackPlace(), size);
        TrackEvent event = new TrackEvent(metadata, eventAction);

        App appFromContext = ContextExtensionsKt.appFromContext(DownloadService.this);
        appFromContext.getStatsClient().logEvent(event);
    }

    /**
     * Order matters: resetActiveDownloads first marks every queued row as failed and cancels tasks
     * with their listener removed, and its count goes into the error notification. Code 207 is
     * then sent, and finishDownload with a null track stops the service without the completion
     * notification, because withError is true.
     */
    private void showErrorAndFinish(String errorTitle) {
        int restoredCount = resetActiveDownloads();
        notificationHelper.showErrorNotification(errorTitle, restoredCount, queueCount, loadedCount);
        sendServiceFinished();
        finishDownload(null, true);
    }

    /**
     * Убрать трек из очереди, не скачивая его.
     *
     * @param track - трек
     */
    private void startTrackDownload(Track track) {
        TrackCache.getInstance().remove(track);
        // The track will never count as loaded, so it is taken off queueCount before its queue row
        // and track rows are deleted and the result sender is told its rules.
        decrementQueueCount();
        deleteTrackRecords(track);
        notifyResultSender(track);
        updateNotification();
        // Here the slot still holds the null placeholder from startQueuedTrack, so
        // removeActiveTrack goes through onDownloadCancelled, which also deletes rows, sends
        // result 200 and runs finishDownload; processNextTrack then runs finishDownload again for
        // the same track.
        removeActiveTrack(track);
        processNextTrack(track);
    }

    /**
     * Every per-track bundle identifies the track by getKey() under EXTRA_TRACK_UID.
     */
    private Bundle buildTrackBundle(Track track) {
        Bundle result = new Bundle();
        result.putString(EXTRA_TRACK_UID, track.getKey());
        return result;
    }

    /**
     * Explicit intent limited to this package; the Track parcelable under EXTRA_TRACK is read back
     * by the COMMAND_CANCEL_DOWNLOAD_TRACK branch.
     */
    private static Intent buildTrackIntent(Context context, Track track) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TRACK, track);
        return intent;
    }


    /**
     * Uses context.startService directly rather than ServiceStarter; on Android versions that
     * reject background starts this throws IllegalStateException, which is logged and swallowed,
     * so the receiver is then not registered.
     */
    public static void registerResultReceiver(Context context, CommonResultReceiver receiver) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_RECEIVER, receiver);
        intent.putExtra(EXTRA_COMMAND, COMMAND_REGISTER_RECEIVER);
        Logger.info(TAG, "registerResultReceiver");
        try {
            context.startService(intent);
        } catch (IllegalStateException ex) {
            Logger.error(TAG, "Invalid call of register result receiver", ex);
        }

    }

    /**
     * Example: with 4 rows in FAILED_LAST_DOWNLOAD, 4 queue rows are added under "standart", the
     * update flips those 4 rows to QUEUED_FOR_DOWNLOAD and returns 4, and COMMAND_DOWNLOAD_SET
     * carries 4, which a running service adds to queueCount. With no failed rows nothing is
     * written and no intent is sent.
     */
    public static void reloadFailedTracks(Context context, boolean needSub) {
        final List<Long> failedUids = getFailedTrackIds(context);
        if (!failedUids.isEmpty()) {
            for (Long uid : failedUids) {
                insertQueueEntry(context, uid, "standart");
            }
            ContentValues value = new ContentValues();
            // Status is stored as the enum ordinal, so the declaration order of
            // Track.DownloadState is part of the stored data.
            String selection = "download_status" + " = ?";
            String[] selectionArgs = new String[]{
                    String.valueOf(Track.DownloadState.FAILED_LAST_DOWNLOAD.ordinal())
            };
            value.put("download_status", Track.DownloadState.QUEUED_FOR_DOWNLOAD.ordinal());
            // The update count, not the size of failedUids, becomes the set count sent to the
            // service.
            int updateCount = context.getContentResolver().update(DownloaderContentProvider.tracksUri, value, selection, selectionArgs);
            updateSubscriptionFlag(context, needSub);
            final Intent intent = new Intent(context, DownloadService.class);
            intent.setPackage(context.getPackageName());
            intent.putExtra(EXTRA_SET_TRACK_COUNT, updateCount);
            intent.putExtra(EXTRA_COMMAND, COMMAND_DOWNLOAD_SET);
            Logger.info(TAG, "reloadFailedTracks");
            ServiceStarter.start(context, intent);
        }
    }

    /**
     * The queue row is addressed by the track's row id appended to the queue URI; a null track is
     * ignored.
     */
    private static void deleteTrackRecord(Track track, ContentResolver contentResolver) {
        if (track != null) {
            final Uri queueRecordUri =
                    ContentUris.withAppendedId(DownloaderContentProvider.downloadQueueUri, track.getRowId());
            contentResolver.delete(queueRecordUri, null, null);
        }
    }

    /**
     * Удалить запись из таблицы, в которой хранится описание трека.
     *
     * @param track - трек
     */
    private static void deleteTrackRows(Track track, ContentResolver contentResolver) {
        // Matches rows by the track_id and owner_id query parameters, with owner_id filled from
        // getAlbumId(); the provider turns these parameters into its own selection.
        final Uri uriWithTrackParams = DownloaderContentProvider
                .tracksUri.buildUpon()
                .appendQueryParameter("track_id", String.valueOf(track.getTrackId()))
                .appendQueryParameter("owner_id", String.valueOf(track.getAlbumId()))
                .build();
        contentResolver.delete(uriWithTrackParams, null, null);
    }

    /**
     * Запустить загрузчик трека.
     *
     * @param track - трек
     */
    private void startTrackDownloader(Track track) {
        // Presence of the key is the test that the track still owns its slot; cancelSetDownloads,
        // removeActiveTrack and resetActiveDownloads remove keys while a summary load may still be
        // running. The new task replaces the null placeholder, runs on the shared BaseAsyncTask
        // executor and reports back through this service's listener methods.
        if (activeDownloads.containsKey(track.getKey())) {
            final TrackDownloadTask downloader = new TrackDownloadTask(
                    getConstraintsHolder(), track, downloaderProvider.get(), queueProvider.get(),
                    getApplicationContext(), pendingRequest
            );
            downloader.setListener(this);
            activeDownloads.put(track.getKey(), downloader);
            downloader.executeOnExecutor(BaseAsyncTask.EXECUTOR, new String[0]);
            updateNotification();
        } else {
            // The track was deleted from queue. Stop downloading.
            finishDownload(track, false);
        }
    }

    /**
     * Each send helper does nothing while no receiver is registered, so events before
     * COMMAND_REGISTER_RECEIVER or after COMMAND_UNREGISTER_RECEIVER are dropped, not held. The
     * codes in use: 200 track result, 201 failure, 202 progress, 203 local path, 205 set done, 206
     * cancelled uids, 207 here after an error stop; 204 comes from onDestroy and finishDownload.
     */
    private void sendServiceFinished() {
        if (resultReceiver != null) {
            resultReceiver.send(207, null);
        }
    }

    /**
     * The uids come from the queue rows of a cancelled set, read by readUids.
     */
    private void sendCanceledUids(String[] uids) {
        if (resultReceiver != null) {
            Bundle data = new Bundle();
            data.putStringArray(EXTRA_CANCELED_UIDS, uids);
            resultReceiver.send(206, data);
        }
    }

    private void sendTrackResult(Track track) {
        if (resultReceiver != null) {
            Bundle data = buildTrackBundle(track);
            resultReceiver.send(200, data);
        }
    }

    /**
     * The bundle carries the key and track.getFilePath(); sizeBytes is not put into it.
     */
    private void sendLocalPath(Track track, long sizeBytes) {
        if (resultReceiver != null) {
            Bundle data = buildTrackBundle(track);
            data.putString(EXTRA_LOCAL_PATH, track.getFilePath());
            resultReceiver.send(203, data);
        }
    }

    /**
     * Adds the failure text to the per-track bundle; reached only from the last branch of
     * onDownloadFailed.
     */
    private void sendTrackFailed(Track track, String errorMessage) {
        if (resultReceiver != null) {
            Bundle data = buildTrackBundle(track);
            data.putString(EXCTRA_FAIL_MES, errorMessage);
            resultReceiver.send(201, data);
        }
    }

    private void sendSetType(String trackSetType) {
        if (resultReceiver != null) {
            Bundle data = new Bundle();
            data.putString(EXTRA_SET_TYPE, trackSetType);
            resultReceiver.send(205, data);
        }
    }

    /**
     * Forwards the task's progress value unchanged for every track, whatever the number of running
     * downloads.
     */
    private void sendProgress(Track track, int progress) {
        if (resultReceiver != null) {
            Bundle data = buildTrackBundle(track);
            data.putInt(EXTRA_PROGRESS, progress);
            resultReceiver.send(202, data);
        }
    }

    /**
     * Reached only from the skip path in startTrackDownload, reporting the key together with the
     * rules that failed the score.
     */
    private void notifyResultSender(Track track) {
        if (resultSender != null) {
            resultSender.notifyResult(track.getKey(), track.getConstraintRules());
        }
    }

    /**
     * Обновить значение флага автозагрузки.
     *
     * @param needSub - значение флага
     */
    public static void updateSubscriptionFlag(Context context, boolean needSub) {
        // Writes a boolean here, while loadSubscriptionFlag reads the column back as text and
        // parses it with Boolean.parseBoolean, which yields true only for "true" in any letter
        // case.
        ContentValues value = new ContentValues();
        value.put(SUBSCRIPTION_FLAG, needSub);
        context.getContentResolver().update(DownloaderContentProvider.subscriptionUri, value, null, null);
    }

    private void showMessage(String message) {
        ToolUtils.showToast(message);
    }

    /**
     * Binding returns null; clients reach the service only through start intents and get replies
     * through the ResultReceiver.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Logger.info(TAG, "onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        App app = ContextExtensionsKt.appFromContext(getApplicationContext());
        // Per-process setup and the repository are fetched before injection and before any queue
        // work.
        app.initDownloaderProcess();
        settings = app.getComponent().getRepository();
        Logger.info(TAG, "onCreate");
        initComponent();
        // Installs CrashHandler as the default handler for uncaught exceptions on every thread of
        // this process.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // LinkedHashMap keeps slots in insertion order; 20 is only the initial capacity, the slot
        // limit is enforced in fillDownloadSlots.
        activeDownloads = new LinkedHashMap<>(20);
        trackSetTypes = new LinkedHashMap<>();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        createNotification();
        // Queued rows left from an earlier run start here, and countQueuedTracks then sets
        // queueCount from the provider, replacing any change the slot filling made.
        fillDownloadSlots();
        countQueuedTracks();
    }

    @Override
    public void onDestroy() {
        // Code 204 is also sent by finishDownload just before stopSelf, so a receiver can see it
        // on both paths.
        Logger.info(TAG, "onDestroy");
        if (resultReceiver != null) {
            resultReceiver.send(204, null);
        }
        downloadComponent = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(TAG, "onStartCommand");
        if (intent != null && intent.getExtras() != null) {
            int command = intent.getIntExtra(EXTRA_COMMAND, COMMAND_UNKNOWN);
            Logger.info(TAG, "onStartCommand with command : " + command);
            if (command != COMMAND_UNKNOWN) {
                switch (command) {
                    case COMMAND_DOWNLOAD_SET:
                        Logger.info(TAG, "COMMAND_DOWNLOAD_SET");
                        // Defaults to 0, so a set command without the count only refills slots.
                        int newSetTrackCount = intent.getIntExtra(EXTRA_SET_TRACK_COUNT, 0);
                        if (!this.isFirstCommand) {
                            increaseQueueCount(newSetTrackCount);
                            updateNotification();
                        }
                        fillDownloadSlots();
                        break;

                    case COMMAND_REGISTER_RECEIVER:
                        Logger.info(TAG, "COMMAND_REGISTER_RECEIVER");
                        // This branch returns early, before isFirstCommand is cleared, so a
                        // service started by a register command still treats the next download
                        // command as its first one.
                        resultReceiver = intent.getParcelableExtra(EXTRA_RECEIVER);
                        resultSender = new ReceiverResultSender(resultReceiver);
                        return START_NOT_STICKY;
                    case COMMAND_ACTIVITY_STARTED:
                        Logger.info(TAG, "COMMAND_ACTIVITY_STARTED");
                        break;
                    case COMMAND_UNREGISTER_RECEIVER:
                        Logger.info(TAG, "COMMAND_UNREGISTER_RECEIVER");
                        resultReceiver = null;
                        resultSender = null;
                        break;
                    case COMMAND_DOWNLOAD_TRACK:
                        Logger.info(TAG, "COMMAND_DOWNLOAD_TRACK");
                        // Each download command replaces pendingRequest, and it is null unless
                        // both analytics extras are present; every task built afterwards carries
                        // the current value, not the one from the command that queued its track.
                        pendingRequest = parseRequest(intent);
                        if (!(isFirstCommand)) {
                            Logger.info("BUG_" + TAG, "Увеличим количество загрузок");
                            incrementQueueCount();
                            updateNotification();
                        }
                        fillDownloadSlots();
                        Logger.info("BUG_" + TAG, "AllCount = " + queueCount);
                        break;
                    case COMMAND_CANCEL_DOWNLOAD_TRACK:
                        Logger.info(TAG, "COMMAND_CANCEL_DOWNLOAD_TRACK");
                        Bundle dataBundle = intent.getExtras();
                        // A missing track ends the command early and, like the register branch,
                        // leaves isFirstCommand unchanged.
                        Track track = dataBundle.getParcelable(EXTRA_TRACK);
                        if (track == null) {
                            return START_NOT_STICKY;
                        }
                        // The count and notification are updated and code 200 is sent before the
                        // slot is released, so the receiver hears of the cancel even when no task
                        // is running for the track.
                        decrementQueueCount();
                        updateNotification();
                        sendTrackResult(track);
                        cancelActiveTrack(track);
                        break;
                    case COMMAND_CANCEL_DOWNLOAD_SET:
                        Logger.info(TAG, "COMMAND_CANCEL_DOWNLOAD_SET");
                        String setType = intent.getStringExtra(EXTRA_SET_TYPE_VALUE);
                        // An absent extra passes null as the set name into the URI building in
                        // cancelSetDownloads.
                        cancelSetDownloads(setType);
                        break;
                    default:
                        Logger.info(TAG, "UNKNOWN_COMMAND");
                }
            }
        }
        this.isFirstCommand = false;
        return START_NOT_STICKY;
    }

    /**
     * removeActiveTrack either cancels the running task or, with no task, runs
     * onDownloadCancelled; processNextTrack then finishes the track, and track.onFinish runs last.
     */
    private void cancelActiveTrack(Track track) {
        removeActiveTrack(track);
        processNextTrack(track);
        track.onFinish();
    }

    /**
     * The selection argument -1 is interpreted by the provider; a null cursor leaves queueCount as
     * it was.
     */
    private void countQueuedTracks() {
        final Cursor queueCursor =
                getContentResolver().query(DownloaderContentProvider.tracksUri, null, null, new String[]{String.valueOf(-1)}, null);
        if (queueCursor == null) {
            return;
        }
        this.queueCount = queueCursor.getCount();
        queueCursor.close();
    }

    /**
     * Example: a set with 5 queue rows lowers queueCount by 5 and sends those 5 uids with code 206
     * before the rows are deleted. Running tasks are then cancelled for every remembered key whose
     * set name contains queueName as a substring, and their slots are freed before slots are
     * refilled.
     */
    private void cancelSetDownloads(String queueName) {
        final Uri allSetQueryUri =
                DownloaderContentProvider.queueByNameUri.buildUpon().appendPath(queueName).build();
        final Cursor cursor = getContentResolver().query(allSetQueryUri, null, null, null, null);
        if (cursor != null) {
            final int size = cursor.getCount();
            decreaseQueueCount(size);
            // readUids closes the cursor, so getCount must be read before this call.
            String[] uids = readUids(cursor);
            sendCanceledUids(uids);
        }
        getContentResolver().delete(Uri.withAppendedPath(DownloaderContentProvider.queueByNameUri, queueName), null, null);
        for (Map.Entry<String, String> type : trackSetTypes.entrySet()) {
            if (type.getValue().contains(queueName)) {
                TrackDownloadTask downloader = activeDownloads.get(type.getKey());
                if (downloader != null) {
                    downloader.cancelDownload();
                }
                activeDownloads.remove(type.getKey());
            }
        }
        updateNotification();
        fillDownloadSlots();
    }

    /**
     * Reads the subscription flag first so the settings match the provider before anything starts.
     * Example: with 1 active slot freeSlots is 2; with 3 it is 0 and nothing is queried. The query
     * passes 3 as its argument rather than freeSlots, and every returned row goes to
     * startQueuedTrack, which skips tracks already holding a slot.
     */
    private void fillDownloadSlots() {
        loadSubscriptionFlag();
        // одновременно скачивается не более трёх треков
        int freeSlots = 3 - activeDownloads.size();
        if (freeSlots != 0) {
            final Cursor cursor =
                    getContentResolver().query(DownloaderContentProvider.tracksUri, null, null, new String[]{String.valueOf(3)}, null);
            if (cursor == null || cursor.getCount() < 1) {
                // An empty queue leads through processNextTrack to finishDownload with a null
                // track, which may show the completion notification and calls stopSelf; this also
                // happens when fillDownloadSlots runs from finishDownload after the last track.
                processNextTrack(null);
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                updateNotification();
                final TrackDatabase.TrackCursor tracks = new TrackDatabase.TrackCursor(cursor);
                tracks.moveToFirst();
                do {
                    String queueName = tracks.getString(tracks.getColumnIndex("queue_name"));
                    startQueuedTrack(tracks.getCurrentTrack(), queueName);
                } while (tracks.moveToNext());
                cursor.close();
            }
        }
    }

    /**
     * A running task is asked to cancel; with no task, such as the null placeholder while the
     * summary loads, the cancel path runs at once. The key is removed in both cases.
     */
    private void removeActiveTrack(Track track) {
        TrackDownloadTask downloader = activeDownloads.get(track.getKey());
        if (downloader != null) {
            downloader.cancelDownload();
        } else {
            onDownloadCancelled(track);
        }
        activeDownloads.remove(track.getKey());
    }

    /**
     * Re-posts the foreground notification with the current counts on every call.
     */
    private void updateNotification() {
        Logger.info(TAG, "обновляем текущую нотификацию. Всего в очереди: " + queueCount + " загружено: " + loadedCount);
        notificationHelper.startForegroundNotification(loadedCount, queueCount);
    }

    private void createNotification() {
        Logger.info(TAG, "createNotification");
        // The channel id from DownloadChannelHelper is fixed into the helper for the service's
        // whole life.
        NotificationChannelHelper channelHelper = new DownloadChannelHelper(this);
        notificationHelper = new DownloadNotificationHelper(this, channelHelper.getChannelId());
    }

    /**
     * Прочитать настройку подписки.
     */
    private void loadSubscriptionFlag() {
        // Only the first row is read; with no row or a null cursor the stored setting is left as
        // it was.
        final Cursor cursor = getContentResolver().query(DownloaderContentProvider.subscriptionUri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            boolean needSub = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow(SUBSCRIPTION_FLAG)));
            settings.setAutoDownload(needSub);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    private void decreaseQueueCount(int count) {
        queueCount -= count;
    }

    private void decrementQueueCount() {
        decreaseQueueCount(1);
    }

    /**
     * Deletes the queue row by row id first, then the track rows matched by track and owner ids.
     */
    private void deleteTrackRecords(Track track) {
        ContentResolver contentResolver = getContentResolver();
        deleteTrackRecord(track, contentResolver);
        deleteTrackRows(track, contentResolver);
    }

    /**
     * Example: 3 tracks for set "playlist" become 3 ContentValues inserted in bulk at
     * queueByNameUri/playlist. The service is started only from onInsertComplete, so the rows
     * exist when fillDownloadSlots queries them. An empty set returns before even the subscription
     * flag is written.
     */
    public static void downloadSet(final Context context, final Set<Track> tracks, final String trackSetType, final boolean needSub) {
        if (tracks.size() == 0) {
            return;
        }
        updateSubscriptionFlag(context, needSub);
        int trackArrayLength = tracks.size();
        final ContentValues[] trackContentItems = new ContentValues[trackArrayLength];
        int index = 0;
        for (Track track : tracks) {
            trackContentItems[index] = TrackDatabase.toContentValues(track);
            index++;
        }
        final Uri trackUris = Uri.withAppendedPath(
                DownloaderContentProvider.queueByNameUri, trackSetType
        );
        new AsyncInsertHandler(context.getContentResolver()) {
            @Override
            protected void onInsertComplete(int token, Object cookie, int result) {
                super.onInsertComplete(token, cookie, result);
                final Intent intent = new Intent(context, DownloadService.class);
                intent.setPackage(context.getPackageName());
                // The count sent is tracks.size(), not the insert result.
                intent.putExtra(EXTRA_SET_TRACK_COUNT, tracks.size());
                intent.putExtra(EXTRA_COMMAND, COMMAND_DOWNLOAD_SET);
                Logger.info(TAG, "downloadSet");
                ServiceStarter.start(context, intent);
                // The in-memory Track objects are marked queued only after the insert has finished
                // and the service has been asked to start.
                for (Track track : tracks) {
                    track.setDownloadState(Track.DownloadState.QUEUED_FOR_DOWNLOAD);
                }
            }
        }.startInsert(0, trackArrayLength, trackUris, trackContentItems);

    }

    /**
     * A null set name becomes "standart", and only other names are remembered for set completion.
     * The null placeholder reserves the slot at once, so later passes of fillDownloadSlots skip
     * the track while its summary loads.
     */
    private void startQueuedTrack(Track track, String setType) {
        if (setType == null) {
            setType = "standart";
        }
        if (activeDownloads.containsKey(track.getKey())) {
            return;
        } else {
            if (!setType.equals("standart")) {
                rememberSetType(track, setType);
            }
            activeDownloads.put(track.getKey(), null);
            if (ToolUtils.isBlank(track.getCoverUrl())) {
                try {
                    // Only a synchronous IllegalArgumentException is handled here; errors raised
                    // inside the Rx chain arrive in handleDownloadError instead.
                    downloadTrack(track);
                } catch (IllegalArgumentException e) {
                    ToolUtils.showErrorToast(R.string.its_was_local_track);
                    onDownloadCancelled(track);
                }

            } else {
                startTrackDownloader(track);
            }
        }
    }

    /**
     * Returns null unless both the action type context and the place string are present.
     */
    private TrackDownloadAnalyticData parseRequest(final Intent intent) {
        final ActionTypeContext typeContext =
                (ActionTypeContext) intent.getSerializableExtra(EXTRA_ACTION_TYPE_CONTEXT);
        final String trackPlaceString = intent.getStringExtra(EXTRA_TRACK_IN_PLACE);
        if (trackPlaceString != null && typeContext != null) {
            final PlaybackSource trackPlace = TrackPlaceKt.parseTrackPlace(trackPlaceString);
            return new TrackDownloadAnalyticData(typeContext, trackPlace);
        }
        return null;
    }

    /**
     * Supplies the file creator; the lazy value is only resolved in startTrackDownloader.
     */
    public void setDownloaderProvider(dagger.Lazy<FileCreator> downloaderProvider) {
        this.downloaderProvider = downloaderProvider;
    }

    public void setQueueProvider(dagger.Lazy<ThrowingFunction<StreamCopier.TransformingOutputStream, DocumentFile>> queueProvider) {
        this.queueProvider = queueProvider;
    }

    public void setConstraintsProvider(PriorityScorer<ConstraintRules> constraintsProvider) {
        this.constraintsProvider = constraintsProvider;
    }

    /**
     * Moves every QUEUED_FOR_DOWNLOAD row to FAILED_LAST_DOWNLOAD so reloadFailedTracks can queue
     * them again, and returns how many rows changed. Each task's listener is cleared before it is
     * cancelled so the cancelled tasks have no listener to call back into this service; null
     * placeholders are skipped, and all slots are emptied.
     */
    private int resetActiveDownloads() {
        ContentValues value = new ContentValues();
        value.put("download_status", Track.DownloadState.FAILED_LAST_DOWNLOAD.ordinal());
        String selection = "download_status" + " = ?";
        int restoredCount = getContentResolver().update(
                DownloaderContentProvider.tracksUri,
                value,
                selection,
                new String[]{String.valueOf(Track.DownloadState.QUEUED_FOR_DOWNLOAD.ordinal())}
        );
        for (Map.Entry<String, TrackDownloadTask> downloadTask : activeDownloads.entrySet()) {
            TrackDownloadTask task = downloadTask.getValue();
            if (task != null) {
                task.setListener(null);
                task.cancelDownload();
            }
        }
        activeDownloads.clear();
        return restoredCount;

    }

    public void setTrackSource(TrackLoader<Track> trackSource) {
        this.trackSource = trackSource;
    }

    /**
     * Reads every track row, builds a Track for each and keeps the _id of those in
     * FAILED_LAST_DOWNLOAD; a null cursor gives an empty list.
     */
    private static List<Long> getFailedTrackIds(Context context) {
        final Cursor cursor =
                context.getContentResolver()
                        .query(DownloaderContentProvider.tracksUri, null, null, null, null);

        if (cursor != null) {
            final TrackDatabase.TrackCursor trackCursor = new TrackDatabase.TrackCursor(cursor);
            final List<Long> list = new ArrayList<>();
            if (trackCursor.moveToFirst()) {
                do {
                    final Track track = trackCursor.getCurrentTrack();
                    if (track != null && track.getDownloadState() == Track.DownloadState.FAILED_LAST_DOWNLOAD) {
                        list.add(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            return list;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Finishes the track without error, which deletes its queue row, frees its slot and refills
     * slots.
     */
    private void processNextTrack(Track track) {
        finishDownload(track, false);
    }

    /**
     * The array is sized from getCount and filled with moveToNext from the start, so the cursor
     * must not have been moved yet; it is closed even if reading a column throws.
     */
    private static String[] readUids(final Cursor cursor) {
        final String[] uids = new String[cursor.getCount()];
        try {
            int i = 0;
            while (cursor.moveToNext()) {
                uids[i++] = cursor.getString(cursor.getColumnIndexOrThrow("uid"));
            }
        } finally {
            cursor.close();
        }
        return uids;
    }

    /**
     * The load runs on BaseAsyncTask.EXECUTOR and delivers on the main thread. The returned
     * Disposable is not kept, hence the CheckResult suppression, so a running load cannot be
     * stopped from here; a cancel is noticed later in startTrackDownloader through the missing
     * key.
     */
    @SuppressLint("CheckResult")
    private void downloadTrack(Track track) throws IllegalArgumentException {
        trackSource.load(track)
                .subscribeOn((io.reactivex.schedulers.Schedulers.from(BaseAsyncTask.EXECUTOR)))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> handleDownloadResult(track, response),
                        error -> handleDownloadError(track, error));
    }

    @Override
    public void onProgressChanged(Track track, int progress) {
        sendProgress(track, progress);
        // The progress notification is shown only while queueCount is exactly 1; with more tracks
        // counted the notification keeps showing counts only.
        if (queueCount == 1) {
            notificationHelper.showProgressNotification(progress, -100);
        }
    }

    /**
     * Raises loadedCount and marks the row READY with a timestamp. If the update touches no row,
     * the track row was deleted meanwhile, for example by cancelTrack's direct path, so the count
     * is undone, the file deleted, code 200 sent, and finishDownload runs with an error so it does
     * not delete the queue row.
     */
    @Override
    public void onDownloadFinished(Track track, long fileSize, TrackDownloadAnalyticData requestData) {
        Logger.info(TAG, "Скачался трек " + track.getName() + " file: " + track.getFilePath());
        if (requestData != null) {
            saveDownloadRecord(track, requestData);
        }
        ++loadedCount;
        TrackCache.getInstance().remove(track);
        // deleteTrackRecord uses the row id the same way for queue rows, and cancelTrack matches
        // it against _id.
        final Uri uri = ContentUris.withAppendedId(DownloaderContentProvider.tracksUri, track.getRowId());
        track.setDownloadState(Track.DownloadState.READY);
        final ContentValues values = TrackDatabase.toContentValuesWithTimestamp(track);
        if (getContentResolver().update(uri, values, null, null) < 1) {
            loadedCount--;
            ToolUtils.deleteFileIfExists(track.getFilePath());
            sendTrackResult(track);
            finishDownload(track, true);
        } else {
            // On success code 203 carries the local path, and processNextTrack deletes the queue
            // row and refills slots.
            sendLocalPath(track, fileSize);
            processNextTrack(track);
        }
    }

    /**
     * A null track means nothing is left to start: the completion notification shows only without
     * error and with loadedCount above 0, then the service stops. Otherwise the queue row is
     * deleted only on success, before hasContentPath runs, so a finishing track is not counted as
     * still queued.
     */
    private void finishDownload(Track track, boolean withError) {
        if (track == null) {
            if (!withError && loadedCount > 0) {
                notificationHelper.showCompleteNotification(loadedCount);
            }
            stopSelf();
            return;
        }
        if (!withError) {
            deleteTrackRecord(track, getContentResolver());
        }
        activeDownloads.remove(track.getKey());
        // If the track was the last one in its set, report the set as downloaded
        if (trackSetTypes.containsKey(track.getKey())) {
            final String setType = trackSetTypes.get(track.getKey());
            trackSetTypes.remove(track.getKey());
            if (!hasContentPath(setType)) {
                sendSetType(setType);
            }
        }
        // Refilling happens before the emptiness check, so the service stops only when no queued
        // track could take a slot.
        fillDownloadSlots();
        if (activeDownloads.size() == 0) {
            if (loadedCount > 0) {
                notificationHelper.showCompleteNotification(loadedCount);
            }
            if (resultReceiver != null) {
                resultReceiver.send(204, null);
            }
            // The foreground notification is cancelled before stopSelf; when loadedCount is above
            // 0 the completion notification is posted just before.
            notificationHelper.cancelNotification();
            stopSelf();
        } else {
            updateNotification();
        }
    }


    /**
     * Keeps the first set name recorded for a key; later sets for the same key are ignored.
     */
    private void rememberSetType(Track track, String setType) {
        if (!trackSetTypes.containsKey(track.getKey())) {
            trackSetTypes.put(track.getKey(), setType);
        }
    }

    /**
     * Sends only the command and the analytics extras, with the place turned into a string that
     * parseRequest parses back; it writes no provider rows itself.
     */
    public static void startDownloadTrack(Context context,
                                          String setType,
                                          ActionTypeContext typeContext,
                                          final PlaybackSource place) {
        final Intent intent = new Intent(context, DownloadService.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_SET_TYPE_VALUE, setType);
        intent.putExtra(EXTRA_COMMAND, COMMAND_DOWNLOAD_TRACK);
        intent.putExtra(EXTRA_ACTION_TYPE_CONTEXT, typeContext);
        intent.putExtra(EXTRA_TRACK_IN_PLACE, TrackPlaceKt.toPlaceString(place));
        Logger.info(TAG, "downloadTrack");
        ServiceStarter.start(context, intent);
    }

    /**
     * The handler for this command only logs, but starting the service runs onCreate when it is
     * not yet running, which resumes any queued rows.
     */
    public static void startWithApp(Context context) {
        Logger.info(TAG, "startServiceWithApp");
        Intent intent = new Intent(context, DownloadService.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_COMMAND, COMMAND_ACTIVITY_STARTED);
        ServiceStarter.start(context, intent);
    }

    /**
     * A track whose row id is among the rows returned for Integer.MAX_VALUE is cancelled through
     * the service. Any other track is handled without the service: its status goes back to
     * NOT_STARTED, and its queue row and track rows are deleted.
     */
    public static void cancelTrack(Context context, Track track) {
        List<Long> trackList = getTrackIdsByStatus(context, Integer.MAX_VALUE);
        if (trackList.contains(track.getRowId())) {
            final Intent intent = buildTrackIntent(context, track);
            intent.putExtra(EXTRA_COMMAND, COMMAND_CANCEL_DOWNLOAD_TRACK);
            Logger.info(TAG, "cancelDownloading");
            try {
                context.startService(intent);
            } catch (IllegalStateException ex) {
                Logger.error(TAG, "Invalid call of register result receiver", ex);
            }
        } else {
            ContentValues value = new ContentValues();
            String selection = "_id" + " = ?";
            String[] selectionArgs = new String[]{
                    String.valueOf(track.getRowId())
            };
            value.put("download_status", Track.DownloadState.NOT_STARTED.ordinal());
            ContentResolver resolver = context.getContentResolver();
            resolver.update(DownloaderContentProvider.tracksUri, value, selection, selectionArgs);
            deleteTrackRecord(track, resolver);
            deleteTrackRows(track, resolver);
        }
    }

    /**
     * Passes the status as the only selection argument with no selection text, leaving its meaning
     * to the provider; returns the _id values, or an empty list for a null cursor.
     */
    public static List<Long> getTrackIdsByStatus(Context context, int status) {
        final Cursor cursor = context.getContentResolver().query(DownloaderContentProvider.tracksUri, null, null, new String[]{String.valueOf(status)}, null);
        if (cursor != null) {
            List<Long> resultList = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    resultList.add(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return resultList;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Sends the cancel command only when hasFailedQueueEntry returns true for the set; otherwise
     * nothing is done.
     */
    public static void cancelSet(final Context context, final String trackSetType) {
        if (TrackDatabase.getInstance(context).hasFailedQueueEntry(trackSetType)) {
            final Intent intent = new Intent(context, DownloadService.class);
            intent.setPackage(context.getPackageName());
            intent.putExtra(EXTRA_SET_TYPE_VALUE, trackSetType);
            intent.putExtra(EXTRA_COMMAND, COMMAND_CANCEL_DOWNLOAD_SET);
            Logger.info(TAG, "cancelDownloadSet");
            try {
                context.startService(intent);
            } catch (IllegalStateException ex) {
                Logger.error(TAG, "Invalid call of register result receiver", ex);
            }
        }
    }

    /**
     * Used both as the task callback and directly by startQueuedTrack and removeActiveTrack; it
     * does not touch queueCount, so callers that need that lower it themselves.
     */
    @Override
    public void onDownloadCancelled(Track track) {
        TrackCache.getInstance().remove(track);
        deleteTrackRecords(track);
        updateNotification();
        sendTrackResult(track);
        processNextTrack(track);
    }

    @Override
    public void onRateLimited() {
    }

    /**
     * errorMessage must not be null, since contains is called on it first. Checks run in order:
     * ENOSPC anywhere in the text, then no network or the no-data message, each stopping the whole
     * queue; a geo ban or "download_forbidden" drops only this track; any other text marks the row
     * failed, sends code 201 and keeps its queue row.
     */
    @Override
    public void onDownloadFailed(Track track, String errorMessage) {
        TrackCache.getInstance().remove(track);
        if (errorMessage.contains("ENOSPC")) {
            showErrorAndFinish(getResources().getString(R.string.downloader_notification_error_no_free_space));
            return;
        }
        if (!ToolUtils.isNetworkConnected(this) || errorMessage.equals(getResources().getString(R.string.ZException_NO_DATA))) {
            showErrorAndFinish(getResources().getString(R.string.downloader_notification_error_no_internet));
        } else if (errorMessage.equalsIgnoreCase(getResources().getString(R.string.geo_ban)) || errorMessage.equalsIgnoreCase("download_forbidden")) {
            showMessage(String.format(App.getAppContext().getResources().getString(R.string.track_is_blocked_for_download), track.getFullTitle()));
            onDownloadCancelled(track);
        } else {
            showMessage(errorMessage);
            track.setDownloadState(Track.DownloadState.FAILED_LAST_DOWNLOAD);
            final Uri uri = ContentUris.withAppendedId(DownloaderContentProvider.tracksUri, track.getRowId());
            // The failed state written here is what getFailedTrackIds and reloadFailedTracks later
            // pick up.
            getContentResolver().update(uri, TrackDatabase.toContentValues(track), null, null);
            updateNotification();
            sendTrackFailed(track, errorMessage);
            finishDownload(track, true);
        }
    }

    /**
     * NetworkErrors maps the throwable to a string resource id, which is resolved against this
     * service's resources.
     */
    private String getErrorMessage(Throwable e) {
        return getResources().getString(NetworkErrors.messageFor(e));
    }

    /**
     * Created on first use and then shared by every TrackDownloadTask for the rest of the
     * service's life.
     */
    private ConstraintsHolder<ConstraintRules> getConstraintsHolder() {
        if (constraintsHolder == null) {
            constraintsHolder = new ConstraintsHolderImpl();
        }
        return constraintsHolder;
    }

}
