/*
 * Tracks one piece of content across playback or API activity and ends it with an optional
 * feedback screen. init builds the shared globals and starts the worker thread; the constructor
 * only registers the session in SdkGlobals.activeSessions. startWithPlayer polls the player once a
 * second on the player's handler and feeds a PlaybackReporter, and startApiChangesCollection sends
 * a heartbeat every minute. stopSessionWithFeedback tears both down, may launch FeedbackActivity
 * through showFeedbackFor, and unregisters the session. Most methods catch every Throwable, set
 * SdkGlobals.sdkFailed and, on later calls, return at once while that flag is set.
 */
package vigo.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import com.google.android.exoplayer2.Player;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import vigo.sdk.ContentType;
import vigo.sdk.ContentTypeRegistry;
import vigo.sdk.logging.Logger;
import vigo.sdk.PlayerEventListener;
import vigo.sdk.PlayerHandler;
import vigo.sdk.LocationId;
import vigo.sdk.PerceptionType;
import vigo.sdk.settings.BaseUrlProvider;
import vigo.sdk.LocationInfo;
import transport.HttpEngine;
import transport.HttpGetSender;
import vigo.sdk.utils.VigoSessionInfo;

/**
 * Session for one piece of content. Each instance registers itself in SdkGlobals.activeSessions
 * under a per-process index. The worker thread, the listener and the preferences are static and shared
 * by all sessions.
 */
public class VigoSession {
	/**
	 * Runnable shared by all sessions; workerThread runs it once init starts that thread.
	 */
	public static final EventSender workerTask = new EventSender();

	private static final Thread workerThread = new Thread(workerTask);
	/**
	 * Incremented only inside synchronized(activeSessions) in the constructor, so each session
	 * gets a distinct key.
	 */
	private static volatile int nextIndex;

	/**
	 * Set by the first session that starts API collection and cleared by
	 * stopApiChangesCollection(true).
	 */
	volatile static VigoSession collectingSession = null;
	/**
	 * showFeedbackFor lets this session show feedback even while its sessionId is still empty.
	 */
	volatile static VigoSession defaultSession = null;

	public volatile boolean active = false;
	public final Object lock = new Object();
	public String sessionId = "";
	public String contentId = "";

	/**
	 * The progress poll refreshes duration, position and bufferedPercent each second, and
	 * startWithPlayer resets them along with playbackState.
	 */
	public int playbackState = Player.STATE_IDLE;
	public PlaybackReporter tracker = new PlaybackReporter(this);
	public long duration = 0;
	public long position = 0;
	public int bufferedPercent = 0;
	private long startTime = 0;

	/**
	 * Reset to true, and wasRequested to false, on every startWithPlayer.
	 */
	public boolean canSendStart = true;
	public boolean canSendPause = true;
	public boolean canSendSeek = true;
	public boolean wasRequested = false;
	/**
	 * Read and written under the TelephonyMonitor.elapsedOffset lock in startWithPlayer and
	 * stopSessionWithFeedback.
	 */
	public volatile boolean rateTimerPaused = false;

	/**
	 * Key in activeSessions; showFeedbackFor refuses once stopSessionWithFeedback has removed it.
	 */
	public int sessionIndex;
	Map<String, String> customFields;
	/**
	 * Non-null while player polling runs; startWithPlayer uses this to refuse a second start
	 * without a stop.
	 */
	ScheduledThreadPoolExecutor progressExecutor = null;
	ScheduledThreadPoolExecutor apiChangesExecutor = null;
	/**
	 * When true, stopping still asks the tracker for a final summary even though no player is
	 * reachable.
	 */
	private boolean playerDetached = false;
	/**
	 * A weak reference, so the session does not keep the player alive; once the player is
	 * collected the poll finishes the report itself.
	 */
	private WeakReference<Player> playerRef;

	/**
	 * Create video session. Use start() later to access media player
	 *
	 * @deprecated use VigoSession(String contentId) instead
	 */
	@Deprecated
	public VigoSession() {
		// A null contentId is filled in later by registerContent, which backfills every registered
		// session that has none.
		this(null);
	}

	/**
	 * Create video session. Use start() later to access media player
	 */
	public VigoSession(String contentId) {
		this(contentId, null);
	}

	/**
	 * Create video session with custom fields
	 */
	public VigoSession(String contentId, Map<String, String> customFields) {
		// While sdkFailed is set the session is never registered, so the fields keep their initial
		// values.
		try {
			if (SdkGlobals.sdkFailed)
				return;

			this.customFields = customFields;
			this.contentId = contentId;
			final SparseArray<VigoSession> sessions = SdkGlobals.activeSessions;

			synchronized (sessions) {
				// Keys only grow, so each append lands at the end of the SparseArray.
				sessionIndex = nextIndex++;
				sessions.append(sessionIndex, this);
			}
		} catch (Throwable e) {
			// Every guarded method returns early once sdkFailed is set, so a single failure here
			// disables later calls.
			SdkGlobals.sdkFailed = true;
			Logger.debug("VigoSession", e.getMessage());
		}
	}

	/**
	 * Lazily creates the shared transport and content-type registry. It maps contentId to VIDEO
	 * only when it has no type yet, so an existing mapping is kept. It then gives this contentId
	 * to registered sessions created without one. Being static synchronized, it shares the class
	 * monitor with init.
	 */
	private static synchronized void registerContent(String contentId) {
		if (SdkGlobals.httpTransport == null) {
			SdkGlobals.httpTransport = new EngineSenderPair(HttpEngine.DEFAULT, new HttpGetSender());
		}

		if (SdkGlobals.diagnostics == null) {
			SdkGlobals.diagnostics = new ContentTypeRegistry();

			if (contentId != null) {
				SdkGlobals.diagnostics.put(contentId, ContentType.VIDEO);
			}
		} else if (contentId != null && SdkGlobals.diagnostics.get(contentId) == null) {
			SdkGlobals.diagnostics.put(contentId, ContentType.VIDEO);
		}

		synchronized (SdkGlobals.activeSessions) {
			// SparseArray keys are sparse session indices, so entries are walked by position with
			// keyAt.
			for (int i = 0; i < SdkGlobals.activeSessions.size(); i++) {
				final VigoSession session = SdkGlobals.activeSessions.get(SdkGlobals.activeSessions.keyAt(i));

				if (session != null && session.contentId == null)
					session.contentId = contentId;
			}
		}

		if ("audio_z".equals(SdkGlobals.gamingTestKey)) {
			try {
				Looper.prepare();
			} catch (Exception e) {
				// a looper already exists on this thread
			}
		}
	}

	/**
	 * Any value other than the four ExoPlayer state constants yields "Player.UNDEFINED".
	 */
	public static String playbackStateName(int playbackState) {
		switch (playbackState) {
			case Player.STATE_BUFFERING:
				return "Player.BUFFERING";
			case Player.STATE_ENDED:
				return "Player.ENDED";
			case Player.STATE_IDLE:
				return "Player.IDLE";
			case Player.STATE_READY:
				return "Player.READY";
			default:
				return "Player.UNDEFINED";
		}
	}

	/**
	 * Initialize VIGO session. Must be called once and before any other call
	 */
	public static synchronized void init(Context appContext, String sessionIdHint, String contentId, boolean refreshConfig) {
		try {
			if (SdkGlobals.sdkFailed) {
				return;
			}

			Logger.debug("VigoSession", "VIGO SDK v1.1 (sdk build: " + BaseUrlProvider.getSdkBuild() + ", sdk variant: " + (int) BaseUrlProvider.getSdkVariant() + ")");

			registerContent(contentId);

			// A Thread can be started only once. If workerThread has already run and ended,
			// start() throws and the catch below sets sdkFailed.
			if (SdkGlobals.appContext == null || !workerThread.isAlive()) {
				// The application context is stored rather than the caller's, so no Activity is
				// kept by the globals.
				SdkGlobals.appContext = appContext.getApplicationContext();
				SdkGlobals.preferences = new SdkPreferences(SdkGlobals.appContext);
				SdkGlobals.listener = new TelephonyMonitor(SdkGlobals.appContext, false);
				Logger.debug("VigoSession", "config.vigo is: " + SdkGlobals.listener);
				workerThread.start();
				Logger.debug("VigoSession", "init done");
			}

			// Runs on every init, even when setup above is skipped because the worker thread is
			// already alive.
			SdkGlobals.userIdHint = sessionIdHint;

			// On refresh the system locale is detected only when none is set yet, and then the
			// config for this content is updated.
			if (refreshConfig) {
				if (SdkGlobals.locale == null) {
					LocaleType.detectSystemLocale(appContext);
				} else {
					Logger.debug("VigoSession", "config lang is: " + SdkGlobals.locale);
				}

				FeedbackUtils.updateConfig(contentId, false);
			}

			// The balancer polling starts only when a test is running and this content has a
			// config; the transport test config is fetched only when none is loaded.
			if (VigoLifecycleObserver.pendingRestore.get()) {
				if (SdkGlobals.testRunning && VigoConfig.getConfig(contentId) != null) {
					TelephonyMonitor.startBalancerPolling(contentId);
				}

				if (PlaybackConfig.current == null)
					TelephonyMonitor.fetchTransportTestConfig(contentId);
			}

			Logger.debug("VigoSession", "init updated");
		} catch (Throwable e) {
			SdkGlobals.sdkFailed = true;
			Logger.error("VigoSession", e.getMessage());
		}
	}

	/**
	 * Create VigoSessionInfo entity passed to the feedback screen
	 */
	VigoSessionInfo createSessionInfo(String contentId, String sessionId, String rateType) {
		// The result travels to FeedbackActivity as the "sessionInfo" intent extra.
		return new VigoSessionInfo()
			.setContentId(contentId)
			.setSessionId(sessionId)
			.setRateType(rateType);
	}

	void stopApiChangesCollection(boolean endSession) {
		try {
			if (SdkGlobals.sdkFailed) {
				return;
			}

			Logger.debug("VigoSession", "Stop apiChanges collection");
			if (apiChangesExecutor != null) {
				// Both shutdown policies are false, so no queued heartbeat runs after this;
				// nulling the field lets startApiChangesCollection start a new executor.
				apiChangesExecutor.shutdown();
				apiChangesExecutor = null;
			}

			if (SdkGlobals.listener != null) {
				SdkGlobals.eventSink.stop();
				SdkGlobals.listener.stopApiReporting();
			}

			if (endSession) {
				// endSession true clears the shared collectingSession.
				collectingSession = null;
			}
		} catch (Throwable e) {
			SdkGlobals.sdkFailed = true;
			Logger.debug("VigoSession", e.getMessage());
		}
	}

	public boolean stopAndShowFeedback() {
		// With null params, showFeedbackFor's check on params fails, so this returns false; its
		// effect is the stop and the typeless feedback send.
		return stopWithFeedback(null);
	}

	public boolean stopWithFeedback(PerceptionRequestBuilder params) {
		try {
			if (SdkGlobals.sdkFailed) {
				return false;
			}

			stopApiChangesCollection(true);

			// The typeless send happens only without params and only when canShowFeedback finds
			// some perception can be asked.
			if (params == null && SdkGlobals.listener != null && canShowFeedback()) {
				FeedbackUtils.sendFeedbackWithoutType(contentId, SdkGlobals.listener.getSessionId(),
					new RateQueryParam(-127, ""));
			}
		} catch (Throwable e) {
			SdkGlobals.sdkFailed = true;
			Logger.debug("VigoSession", e.getMessage());
		}

		// This is reached even after a failure above, but showFeedback then returns false at once
		// because sdkFailed is set.
		return showFeedback(params);
	}

	public void startApiChangesCollection() {
		try {
			if (SdkGlobals.sdkFailed) {
				return;
			}

			// listener is null until init has run. A non-null executor means collection is
			// already running; it is never started twice.
			if (SdkGlobals.listener == null || apiChangesExecutor != null) {
				return;
			}

			if (collectingSession == null) {
				// Only the first collecting session is recorded; later ones leave it unchanged.
				collectingSession = this;
			}

			Logger.debug("VigoSession", "Starting apiChanges collection...");
			SdkGlobals.eventSink.start();
			SdkGlobals.listener.startApiSession(contentId, customFields);

			apiChangesExecutor = new ScheduledThreadPoolExecutor(1);
			apiChangesExecutor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
			apiChangesExecutor.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
			// A single-thread scheduler runs the heartbeat right away (delay 0) and then every
			// 60,000 ms, which is one minute.
			apiChangesExecutor.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					if (SdkGlobals.listener != null)
						SdkGlobals.listener.sendApiChangesHeartbeat();
				}
			}, 0, 60_000, TimeUnit.MILLISECONDS);

			// Used as the start time in PlaybackSummary for content types that have no playback
			// tracker.
			startTime = SystemClock.elapsedRealtime();
		} catch (Throwable e) {
			SdkGlobals.sdkFailed = true;
			Logger.debug("VigoSession", e.getMessage());
		}
	}

	PlaybackReporter getTracker() {
		return tracker;
	}

	Player getPlayer() {
		// Null before any start, after stop clears playerRef, or once the player has been garbage
		// collected.
		return playerRef != null ? playerRef.get() : null;
	}

	boolean canShowFeedback() {
		try {
			if (SdkGlobals.sdkFailed) {
				return false;
			}

			if (SdkGlobals.listener != null) {
				// The content type registered for this session's contentId picks which start time
				// goes into the summary; an unregistered content cannot show feedback.
				final ContentType contentType = SdkGlobals.diagnostics.get(contentId);

				if (contentType == null) {
					return false;
				}

				PlaybackSummary params;

				switch (contentType) {
					case VIDEO:
					case AUDIO:
						PlaybackReporter tmp = tracker;

						if (tmp != null) {
							params = new PlaybackSummary(0, 0, tmp.getStartTimeMs());
							break;
						}
					// VIDEO or AUDIO with a null tracker falls through to here, which uses
					// startTime and refreshes sessionId from the listener.
					default:
						params = new PlaybackSummary(0, 0, startTime);
						sessionId = SdkGlobals.listener.getSessionId();
				}

				// A non-null answer from canAskAnyPerception means at least one perception may be
				// asked.
				return FeedbackUtils.canAskAnyPerception(contentId, params) != null;
			}
		} catch (Throwable e) {
			SdkGlobals.sdkFailed = true;
			Logger.debug("VigoSession", e.getMessage());
		}

		return false;
	}

	/**
	 * Set mobile request CDN name and location details
	 */
	public void setCdnLocation(String cdnName, String location) {
		try {
			if (SdkGlobals.sdkFailed) {
				return;
			}

			// Reading tracker once keeps the check and the call on the same object, since the poll
			// and stop can set the field to null.
			PlaybackReporter tmp = tracker;
			if (tmp != null && SdkGlobals.listener != null) {
				tmp.setCdn(cdnName, location);
			} else {
				Logger.debug("VigoSession", "setCdnLocation(): init() was not called");
			}
		} catch (Throwable e) {
			SdkGlobals.sdkFailed = true;
			Logger.debug("VigoSession", e.getMessage());
		}
	}

	/**
	 * Set mobile request host details
	 */
	public void setHost(Uri uri) {
		try {
			if (SdkGlobals.sdkFailed) {
				return;
			}

			PlaybackReporter tmp = tracker;
			if (tmp != null && SdkGlobals.listener != null) {
				tmp.setHost(uri);
			} else {
				Logger.debug("VigoSession", "setHost(): init() was not called");
			}
		} catch (Throwable e) {
			SdkGlobals.sdkFailed = true;
			Logger.debug("VigoSession", e.getMessage());
		}
	}

	/**
	 * Show feedback for the content type registered for this session's content
	 */
	public boolean showFeedback(PerceptionRequestBuilder params) {
		try {
			if (SdkGlobals.sdkFailed) {
				return false;
			}

			// The content type comes from the registry entry for this session's contentId; with no
			// registry the result is false.
			if (SdkGlobals.diagnostics != null)
				return showFeedbackFor(params, SdkGlobals.diagnostics.get(contentId));
		} catch (Throwable e) {
			SdkGlobals.sdkFailed = true;
			Logger.debug("VigoSession", e.getMessage());
		}

		return false;
	}

	public boolean showFeedbackFor(PerceptionRequestBuilder params, ContentType contentType) {
		try {
			if (SdkGlobals.sdkFailed) {
				return false;
			}

			// Requires init (listener), a params object with a context, and this session still
			// being registered.
			if (SdkGlobals.listener != null && params != null && params.context != null && SdkGlobals.activeSessions.get(sessionIndex) != null) {
				// setCallback returns the builder, so params is reassigned to its result.
				params = params.setCallback(contentType);
				final LocationInfo loc;

				if (params.extras != null) {
					Logger.debug("VigoSession", "Check custom fields");

					// Caps on entry count and on key and value length. These exceptions are caught
					// below, set sdkFailed and make the method return false.
					if (params.extras.size() > SdkGlobals.maxRetries)
						throw new IllegalArgumentException("Too big custom fields map");

					for (Map.Entry<String, String> field : params.extras.entrySet()) {
						if (field.getKey().length() > SdkGlobals.qualityThreshold)
							throw new IllegalArgumentException("Too long key: " + field.getKey());

						if (field.getValue().length() > SdkGlobals.qualityThreshold)
							throw new IllegalArgumentException("Too long value: " + field.getValue());
					}

					// Accepted extras replace the listener's customFields.
					SdkGlobals.listener.customFields = params.extras;
				}

				// A summary supplied by the caller, such as the final one set by
				// stopSessionWithFeedback, takes precedence over one built here.
				PlaybackSummary summary = params.sessionTracker;

				if (summary == null) {
					final int ordinal = contentType.ordinal();
					final PlaybackReporter tmp = tracker;
					final long startedAt;

					// For ordinals 0 and 1 the tracker's start time is used when a tracker exists;
					// other types use startTime and refresh sessionId from the listener.
					if ((ordinal == 0 || ordinal == 1) && tmp != null) {
						startedAt = tmp.getStartTimeMs();
					} else {
						startedAt = startTime;
						sessionId = SdkGlobals.listener.getSessionId();
					}

					summary = new PlaybackSummary(0, 0L, startedAt);
				}

				// sessionId starts as "" and is set by stopSessionWithFeedback or the branch
				// above; while it is empty only defaultSession may go on.
				if (sessionId.isEmpty() && this != defaultSession) {
					return false;
				}

				String result = null;
				Logger.debug("VigoSession", "perception: " + params.perceptionType);
				Logger.debug("VigoSession", "location: " + params.scenario);

				// result null means refuse. With a perception type FeedbackUtils decides; with
				// only a scenario, result is "", meaning there is no perception but a location
				// request may still be shown.
				if (params.perceptionType != null) {
					PerceptionType type = params.perceptionType;
					result = FeedbackUtils.canAskPerception(contentId, true, summary, type);
				} else {
					if (params.scenario != null) {
						result = "";
					}
				}

				if (result == null) {
					return false;
				}

				// The background flag marks a location request, and config.canAskLocation then
				// decides whether it is actually made.
				boolean canAsk = params.background;
				VigoConfig config = VigoConfig.configs.get(contentId);

				// если запрашиваем геолокацию
				if (canAsk && config != null) {
					if (params.scenario == null) {
						// Without a scenario, one is derived from the perception's configured
						// location by prefixing "l_" to it.
						loc = config.perceptionConfigs.get(params.perceptionType);

						if (loc != null && !loc.location.isEmpty()) {
							params.scenario = LocationId.fromString("l_" + loc.location);
						}
					}

					Logger.debug("VigoSession", "location scenario: " + params.scenario);
					canAsk = config.canAskLocation(params.scenario);

					// A "" result carries no perception, so if the location may not be asked
					// either, there is nothing to show.
					if (result.isEmpty() && !canAsk) {
						return false;
					}
				}

				// On a type mismatch rateTypeFor sets sdkFailed and returns "", and the intent is
				// still built with that "".
				String rateType = rateTypeFor(contentType);
				Intent feedbackIntent = new Intent(params.context, FeedbackActivity.class);

				if (params.eventIds != null) {
					// Each entry in eventIds is added to the intent as a flag.
					for (int flag : params.eventIds) {
						feedbackIntent.addFlags(flag);
					}
				}

				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when params.context is not an
				// Activity.
				feedbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra("scenarioId", result)
					.putExtra("blurRadius", params.minDistance)
					.putExtra("isDark", params.forceUpdate)
					.putExtra("requestLocation", canAsk)
					.putExtra("sessionInfo", createSessionInfo(contentId, sessionId, rateType));

				if (params.perceptionType != null)
					feedbackIntent.putExtra("perceptionId", params.perceptionType.getKey());

				if (params.scenario != null)
					feedbackIntent.putExtra("locationId", params.scenario.getKey());

				// These are static hand-offs read by FeedbackActivity, so each new request
				// overwrites the previous one; the weak reference does not keep the context alive.
				FeedbackActivity.activeContext = new WeakReference<>(params.context);
				FeedbackActivity.finishCallback = params.onTrigger;

				params.context.startActivity(feedbackIntent);

				return true;
			}
		} catch (Throwable e) {
			SdkGlobals.sdkFailed = true;
			Logger.debug("VigoSession", e.getMessage());
		}

		return false;
	}

	/**
	 * Both exceptions are caught by this method's own handler. The caller gets "" and sdkFailed is
	 * set. Returns "" too when diagnostics is null.
	 */
	private String rateTypeFor(ContentType contentType) throws RuntimeException {
		try {
			if (SdkGlobals.sdkFailed) {
				return "";
			}

			if (SdkGlobals.diagnostics != null) {
				// For example, content registered as VIDEO but passed AUDIO throws here, and the
				// caller gets "".
				if (SdkGlobals.diagnostics.get(contentId) != contentType) {
					throw new RuntimeException("Passed ContentType is not equal to session ContentType");
				}

				switch (contentType) {
					default:
						throw new RuntimeException("Invalid content type passed to sendRate");
					case API:
						return "api";
					case GAMING:
						return "game";
					case VIDEO:
					case AUDIO:
						return "pb";
					case VOIP:
						return "call";
				}
			}
		} catch (Throwable e) {
			SdkGlobals.sdkFailed = true;
			Logger.debug("VigoSession", e.getMessage());
		}

		return "";
	}

	public void startWithPlayer(Player player, String url, byte type, boolean sseConnection) {
		try {
			if (SdkGlobals.sdkFailed) {
				return;
			}

			// Uses this session's contentId and an empty CDN name.
			startWithPlayer(player, contentId, url, "", type, sseConnection);
		} catch (Throwable e) {
			SdkGlobals.sdkFailed = true;
			Logger.debug("VigoSession", e.getMessage());
		}
	}

	/**
	 * Start collecting statistics from player (ExoPlayer v2)
	 */
	public void startWithPlayer(final Player player, final String contentId, String url, String cdnName, byte streamType, boolean sseConnection) {
		try {
			if (SdkGlobals.sdkFailed) {
				return;
			}

			// Returns without starting when init has not run (listener is null) or when polling
			// already runs because stop was not called.
			if (SdkGlobals.listener == null || progressExecutor != null) {
				Logger.debug("VigoSession", "start(): init() was not called or start was called twice without stop()");
				return;
			}

			// A new reporter for each start, so nothing carries over from an earlier playback.
			tracker = new PlaybackReporter(this);
			tracker.startSession(url, cdnName, streamType, (short) -1, sseConnection);

			SdkGlobals.eventSink.start();

			canSendStart = true;
			canSendPause = true;
			canSendSeek = true;
			wasRequested = false;
			duration = 0;
			position = 0;
			bufferedPercent = 0;

			// The shared elapsedOffset and rateTimerPaused are reset under the same lock that
			// stopSessionWithFeedback uses to update them.
			synchronized (TelephonyMonitor.elapsedOffset) {
				TelephonyMonitor.elapsedOffset.key = 0;
				TelephonyMonitor.elapsedOffset.value = 0L;
				rateTimerPaused = false;
			}

			playbackState = Player.STATE_IDLE;
			tracker.onPlaybackStart();
			playerRef = new WeakReference<>(player);

			final Handler handler = PlayerHandler.forPlayer(player);

			if (SdkGlobals.listener == null)
				return;

			// The first poll runs 1,000 ms after start and then every 1,000 ms; each run only
			// posts work to the player's handler.
			progressExecutor = new ScheduledThreadPoolExecutor(1);
			progressExecutor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
			progressExecutor.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
			progressExecutor.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					// player state is read on the player's own thread
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (SdkGlobals.sdkFailed)
								return;

							// After stop, a poll already posted can still run; playerRef,
							// progressExecutor and tracker are then null, so it does nothing.
							Player player = getPlayer();
							PlaybackReporter tmp;

							// player was released: stop polling and finish the report
							if (player == null) {
								if (progressExecutor != null) {
									progressExecutor.shutdown();
									progressExecutor = null;
								}

								tmp = tracker;

								if (tmp != null) {
									tmp.onPlaybackStop(duration, position);
									tracker = null;
								}
							} else {
								tmp = tracker;

								if (tmp != null) {
									bufferedPercent = player.getBufferedPercentage();
									duration = player.getDuration();
									position = player.getCurrentPosition();
									tmp.onBufferingUpdate(bufferedPercent, duration, position);
									// contentId here is this method's parameter, which shadows the
									// field, so tracks are checked against the passed content's
									// type.
									PlayerEventsHandler.checkTracks(player, SdkGlobals.diagnostics.get(contentId), tmp);
								}
							}
						}
					});
				}
			}, 1_000, 1_000, TimeUnit.MILLISECONDS);

			// The listener is kept so that stopSessionWithFeedback can remove it from the player.
			player.addListener(playerListener = PlayerEventsHandler.createPlayerListener(player, this));
		} catch (Throwable e) {
			SdkGlobals.sdkFailed = true;
			Logger.debug("VigoSession", e.getMessage());
		}
	}

	/**
	 * Stop active session and don't show feedback activity
	 */
	public void stopSession() {
		// Passes a null context and showRequest false, so no screen opens; stopSessionWithFeedback
		// may still send typeless feedback.
		stopWithOptions(null, false, null, false, false);
	}

	/**
	 * @deprecated use stopSession() or stopSessionWithFeedback() instead
	 */
	@Deprecated
	public void stopWithOptions(Context context, boolean showRequest, String sessionId, boolean forceUpdate, boolean background) {
		try {
			if (SdkGlobals.sdkFailed) {
				return;
			}

			// Builds fixed scenario and perception values around the given context and flags.
			PerceptionRequestBuilder params = new PerceptionRequestBuilder(context)
				.setBackground(background)
				.setScenario(LocationId.LOCATION_1)
				.setPerceptionType(PerceptionType.PERCEPTION_1)
				.setForceUpdate(forceUpdate);
			stopSessionWithFeedback(showRequest, sessionId, params);
		} catch (Throwable e) {
			SdkGlobals.sdkFailed = true;
			Logger.debug("VigoSession", e.getMessage());
		}
	}

	/**
	 * Stop active session and show/send perception request
	 */
	public void stopSessionWithFeedback(boolean showRequest, String sessionId, PerceptionRequestBuilder params) {
		try {
			if (SdkGlobals.sdkFailed) {
				return;
			}

			// The passed sessionId overrides the field only when a request is to be shown.
			if (showRequest && sessionId != null)
				this.sessionId = sessionId;

			if (SdkGlobals.listener != null) {
				synchronized (TelephonyMonitor.elapsedOffset) {
					// Unpausing decrements the shared count. When the count reaches zero, key
					// grows by the milliseconds since the stamp in value, for example a stamp of
					// 10,000 and a current time of 13,500 adds 3,500, and then value is cleared.
					if (rateTimerPaused) {
						rateTimerPaused = false;
						TelephonyMonitor.activeSessions--;

						if (TelephonyMonitor.activeSessions == 0) {
							if (TelephonyMonitor.elapsedOffset.value != 0L) {
								TelephonyMonitor.elapsedOffset.key += (int) (SystemClock.elapsedRealtime() - TelephonyMonitor.elapsedOffset.value);
							}

							TelephonyMonitor.elapsedOffset.value = 0L;
						}
					}
				}

				// Polling stops before the tracker is finished, so the poll no longer feeds a
				// reporter that is being closed.
				if (progressExecutor != null) {
					progressExecutor.shutdown();
					progressExecutor = null;
				}

				PlaybackSummary sessionQueryParam = null;

				if (tracker != null) {
					// A final summary comes from the tracker when the player is still reachable or
					// playerDetached is set; otherwise a zero summary is used.
					if (getPlayer() != null || playerDetached)
						sessionQueryParam = tracker.onPlaybackStop(duration, position);
					else
						sessionQueryParam = new PlaybackSummary(0, 0L);

					// With tracker null, later setCdnLocation and setHost calls only log.
					tracker = null;
				}

				if (playerListener != null && getPlayer() != null) {
					getPlayer().removeListener(playerListener);
				}

				playerListener = null;
				playerRef = null;

				// Feedback is shown before the session leaves activeSessions below, which
				// showFeedbackFor requires.
				if (showRequest && sessionQueryParam != null && params != null && params.context != null) {
					params.setSessionTracker(sessionQueryParam);
					showFeedback(params);
				}

				// Without a shown request, typeless feedback is sent whenever some perception
				// could be asked.
				if (!showRequest && canShowFeedback()) {
					FeedbackUtils.sendFeedbackWithoutType(contentId, this.sessionId,
						new RateQueryParam(-127, ""));
				}
			} else {
				Logger.debug("VigoSession", "stop(): init() was not called");
			}

			final SparseArray<VigoSession> sessions = SdkGlobals.activeSessions;

			synchronized (sessions) {
				// The session is unregistered even when init never ran.
				sessions.remove(sessionIndex);
			}

			if (SdkGlobals.referenceTestTask != null) {
				SdkGlobals.referenceTestTask.cancel(true);
			}
		} catch (Throwable e) {
			SdkGlobals.sdkFailed = true;
			Logger.warn("VigoSession", e.getMessage());
		}
	}

	/**
	 * Set in startWithPlayer and removed from the player in stopSessionWithFeedback.
	 */
	private PlayerEventListener playerListener;
}
