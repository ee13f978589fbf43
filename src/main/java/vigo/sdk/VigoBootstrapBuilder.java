/*
 * Entry point that sets up shared SDK state in SdkGlobals and registers content to track.
 * getInstance makes a single builder under the class lock, and a later call with a different
 * customer id stops the active sessions before switching ids. Each method catches any Throwable,
 * sets SdkGlobals.sdkFailed and logs the message, and every later call checks that flag and skips
 * its work.
 */
package vigo.sdk;

import android.content.Context;
import android.util.SparseArray;

import androidx.lifecycle.ProcessLifecycleOwner;

import java.lang.ref.WeakReference;

import vigo.sdk.logging.Logger;
import vigo.sdk.ContentType;
import vigo.sdk.ContentTypeRegistry;

public class VigoBootstrapBuilder {
	
	private String customerId;
	
	private static volatile VigoBootstrapBuilder instance;
	
	private WeakReference<Context> contextRef;
	
	/**
	 * Does nothing once sdkFailed is set. Any failure sets sdkFailed, which turns every later call
	 * into a no-op.
	 */
	public VigoBootstrapBuilder(Context ctx, String cid) {
		try {
			if (!SdkGlobals.sdkFailed) {
				this.customerId = cid;
				this.contextRef = new WeakReference<>(ctx);
				
				SdkGlobals.diagnostics = new ContentTypeRegistry();
				SdkGlobals.preferences = new SdkPreferences(ctx);
				SdkGlobals.lifecycleObserver.registerLifecycle(
						ProcessLifecycleOwner.get().getLifecycle());
			}
		} catch (Throwable e) {
			SdkGlobals.sdkFailed = true;
			Logger.log("VigoBootstrapBuilder", e.getMessage());
		}
	}
	
	public static VigoBootstrapBuilder getInstance(Context ctx, String cid) {
		synchronized (VigoBootstrapBuilder.class) {
			if (instance == null) {
				instance = new VigoBootstrapBuilder(ctx, cid);
			}
			
			try {
				if (!SdkGlobals.sdkFailed) {
					// A null id counts as empty; since the constructor stores null as is, a first
					// call with a null id also takes the update path and leaves customerId as the
					// empty string.
					if (cid == null) {
						cid = "";
					}
					if (!cid.equals(instance.customerId)) {
						Logger.log("VigoBootstrapBuilder", "updating cid...");
						int indexToRestart = -1;
						SparseArray<VigoSession> sessions;
						// Re-reads SdkGlobals.activeSessions on each pass and looks up keys 0 to
						// size()-1; the last array read is the one used for the restart below.
						for (int i = 0;
							 i < (sessions = SdkGlobals.activeSessions).size();
							 i++) {
							VigoSession session = sessions.get(i);
							if (session.apiChangesExecutor != null) {
								session.stopAndShowFeedback();
								// Only the last session with an apiChangesExecutor is kept for the
								// restart.
								indexToRestart = i;
							} else {
								session.stopSession();
							}
						}
						instance.customerId = cid;
						SdkGlobals.userIdHint = cid;
						if (indexToRestart != -1) {
							sessions.get(indexToRestart).startApiChangesCollection();
						}
					}
				}
			} catch (Throwable e) {
				Logger.log("VigoBootstrapBuilder", e.getMessage());
				SdkGlobals.sdkFailed = true;
			}
			return instance;
		}
	}
	
	public VigoSession createTracker(String trackerId) {
		// The session is returned even when the SDK has failed or init throws.
		VigoSession session = new VigoSession(trackerId);
		try {
			if (!SdkGlobals.sdkFailed) {
				// Takes refreshConfig as it is at this call, so enable() must come first for a
				// tracker to see true; contextRef.get() yields null once the context has been
				// collected.
				VigoSession.init(contextRef.get(), customerId, trackerId, SdkGlobals.refreshConfig);
			}
		} catch (Throwable e) {
			SdkGlobals.sdkFailed = true;
			Logger.log("VigoBootstrapBuilder", e.getMessage());
		}
		return session;
	}
	
	public VigoBootstrapBuilder trackApi(String partialUrl) {
		try {
			if (!SdkGlobals.sdkFailed) {
				ContentTypeRegistry diagnostics = SdkGlobals.diagnostics;
				if (diagnostics != null) {
					diagnostics.register(partialUrl, ContentType.API);
					// Unlike trackAudio, an API registration also creates a tracker for the URL
					// and starts collecting at once; both skip registration while diagnostics is
					// null.
					createTracker(partialUrl).startApiChangesCollection();
				}
			}
		} catch (Throwable e) {
			SdkGlobals.sdkFailed = true;
			Logger.log("VigoBootstrapBuilder", e.getMessage());
		}
		return this;
	}
	
	public VigoBootstrapBuilder trackAudio(String audioPath) {
		try {
			if (!SdkGlobals.sdkFailed) {
				ContentTypeRegistry diagnostics = SdkGlobals.diagnostics;
				if (diagnostics != null) {
					diagnostics.register(audioPath, ContentType.AUDIO);
				}
			}
		} catch (Throwable e) {
			SdkGlobals.sdkFailed = true;
			Logger.log("VigoBootstrapBuilder", e.getMessage());
		}
		return this;
	}
	
	public VigoBootstrapBuilder enable() {
		try {
			if (!SdkGlobals.sdkFailed) {
				// enable() sets refreshConfig to true; createTracker passes it on as is.
				SdkGlobals.refreshConfig = true;
			}
		} catch (Throwable e) {
			SdkGlobals.sdkFailed = true;
			Logger.log("VigoBootstrapBuilder", e.getMessage());
		}
		return this;
	}
	
}
