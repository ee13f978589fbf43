package app.filter;

import app.notification3.FeatureFlags;

import com.app.Track;

/**
 * Evaluates track eligibility by combining feature flags and track filtering logic.
 * A track is eligible if:
 * - The feature flag is enabled, and
 * - The track filter accepts the track.
 */
public class CombinedTrackFilter implements TrackEligibility {
    private final TrackPredicate trackFilter;
    private final FeatureFlags featureFlags;

    public CombinedTrackFilter(TrackPredicate trackFilter, FeatureFlags featureFlags) {
        this.trackFilter = trackFilter;
        this.featureFlags = featureFlags;
    }

    @Override
    public boolean isEligible(Track track) {
        // When the flag is disabled, the track filter is never consulted.
        return featureFlags.isEnabled() && trackFilter.accepts(track);
    }
}
