/*
 * Collects the options of a perception request through chained setters, each storing one field and
 * returning this. The defaults are no forced update, foreground, no scenario, PERCEPTION_1 and an
 * empty event id list; the context is fixed at construction.
 */
package vigo.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vigo.sdk.ContentType;
import vigo.sdk.LocationId;
import vigo.sdk.PerceptionType;

public class PerceptionRequestBuilder {
	/**
	 * minDistance, onTrigger, extras and eventIds have no setter in this class and keep their
	 * initial values.
	 */
	float minDistance = 0;
	boolean forceUpdate = false;
	boolean background = false;

	ContentType callback;
	Runnable onTrigger = null;
	LocationId scenario = null;
	PerceptionType perceptionType = PerceptionType.PERCEPTION_1;
	Map<String, String> extras = null;
	List<Integer> eventIds = new ArrayList<>();
	PlaybackSummary sessionTracker = null;
	Context context;

	public PerceptionRequestBuilder(Context ctx) {
		this.context = ctx;
	}

	public PerceptionRequestBuilder setForceUpdate(boolean flag) {
		forceUpdate = flag;
		return this;
	}

	public PerceptionRequestBuilder setBackground(boolean flag) {
		background = flag;
		return this;
	}

	/**
	 * Package-private, so only code in vigo.sdk can attach the playback session.
	 */
	PerceptionRequestBuilder setSessionTracker(PlaybackSummary info) {
		sessionTracker = info;
		return this;
	}

	public PerceptionRequestBuilder setCallback(ContentType callback) {
		this.callback = callback;
		return this;
	}

	public PerceptionRequestBuilder setScenario(LocationId scenario) {
		this.scenario = scenario;
		return this;
	}

	public PerceptionRequestBuilder setPerceptionType(PerceptionType perceptionType) {
		this.perceptionType = perceptionType;
		return this;
	}

}
