/*
 * Builds the objects that decide whether a track may be used, plus the permission stores they rely
 * on. Leaf objects wrap SharedPreferences or the billing Repository. Two Scorer<ConstraintRules>
 * instances are merged into one Scorer<Track>, and createPlaybackGate then joins that scorer with
 * five other helpers into a single TrackRestrictionChecker. One PermissionPreference is handed out
 * both as a PermissionCheck and as a PermissionSetter. The caller has to create the leaves first
 * and pass them into the combining methods.
 */
package app.di3

import android.content.SharedPreferences
import app.cache.CachedListStore
import app.cache.ListCache
import app.cache.ListCacheStore
import app.cache.PermissionCheck
import app.cache.PermissionPreference
import app.cache.PermissionSetter
import app.cache.PrefsTrackIdCache
import app.cache.SharedPrefsPermission
import app.cache.TrackIdCache
import app.dialog2.ForegroundState
import app.domain.repository.Repository
import app.content.ExplicitContentRules
import app.filter.BillingRestrictionRules
import app.filter.CombinedTrackFilter
import app.filter.CompositeTrackScorer
import app.filter.NetworkScorer
import app.filter.RatingPolicyScorer
import app.filter.Scorer
import app.filter.TrackAvailabilityFilter
import app.filter.TrackEligibility
import app.filter.TrackPredicate
import app.filter.TrackRestrictionChecker
import app.filter.TrackScoreRule
import app.filter.TrackScorer
import app.notification3.FeatureFlags
import app.notification3.PermissionReader
import app.notification3.PermissionStore as PermissionRepository
import app.notification3.NotificationPermissionStore
import app.notification3.PermissionStore
import com.app.Track
import com.app.constraints.ConstraintRules

/**
 * Each create method returns a new object per call; the provide methods and
 * createPermissionSetter/createPermissionReader return their argument under a narrower interface.
 */
class HelperModule {

    fun createPermissionPreference(preferences: SharedPreferences): PermissionPreference {
        return SharedPrefsPermission(preferences);
    }

    fun createExplicitContentHelper(settings: PermissionCheck): ExplicitContentRules {
        return ExplicitContentRules(settings)
    }

    /**
     * The TrackPredicate built here is needed twice: by createForegroundNotificationHelper and
     * directly by createPlaybackGate.
     */
    fun createForegroundHelper(billingRepository: Repository): TrackPredicate {
        return TrackAvailabilityFilter(billingRepository)
    }

    /**
     * Combines the predicate from createForegroundHelper with the FeatureFlags from
     * provideFeatureFlags.
     */
    fun createForegroundNotificationHelper(foregroundModeHelper: TrackPredicate,
                                           readableRepository: FeatureFlags): TrackEligibility {
        return CombinedTrackFilter(foregroundModeHelper, readableRepository)
    }

    /**
     * RatingPolicyScorer takes foreground state as well as the billing repository, whereas the
     * NetworkScorer from createForegroundConstraint takes only the repository.
     */
    fun createNetworkConstraint(taskMonitor: ForegroundState, billingRepository: Repository): Scorer<ConstraintRules> {
        return RatingPolicyScorer(taskMonitor, billingRepository)
    }

    fun createForegroundConstraint(billingRepository: Repository): Scorer<ConstraintRules> {
        return NetworkScorer(billingRepository)
    }

    fun createListCache(): ListCache {
        return TrackIdCache()
    }

    /**
     * Layers the in-memory ListCache from createListCache over a store such as the one from
     * createPrefRepository; the result has the same ListCacheStore<String> type as its input, so
     * it can stand wherever that type is asked for.
     */
    fun createCachedPrefRepository(prefRepo: ListCacheStore<String>, cache: ListCache): ListCacheStore<String>{
        return CachedListStore(prefRepo, cache)
    }

    fun createPrefRepository(preferences: SharedPreferences): ListCacheStore<String>{
        return PrefsTrackIdCache(preferences)
    }

    /**
     * Same object as settings, exposed only through its read side; createPermissionSetter exposes its
     * write side.
     */
    fun providePermissionCheck(settings: PermissionPreference): PermissionCheck{
        return settings;
    }

    /**
     * PermissionRepository is an import alias of PermissionStore, so this method and
     * createPermissionReader return one store object under the FeatureFlags and PermissionReader
     * interfaces.
     */
    fun provideFeatureFlags(repository: PermissionRepository): FeatureFlags{
        return repository;
    }

    fun createRejectedByPossessorHelper(): TrackScorer {
        return TrackScorer()
    }

    fun createPermissionStore(preferences: SharedPreferences): PermissionRepository{
        return NotificationPermissionStore(preferences)
    }

    /**
     * Takes the outputs of createTrackDownloadPremiumHelper, createTrackPlaybackHelper,
     * createExplicitContentHelper, createForegroundHelper, createForegroundNotificationHelper and
     * createRejectedByPossessorHelper; the foreground predicate reaches the checker both directly
     * and inside the combined filter.
     */
    fun createPlaybackGate(trackDownloadPremiumHelper: BillingRestrictionRules,
                           trackPlaybackHelper: Scorer<Track>,
                           explicitContentHelper: ExplicitContentRules,
                           foregroundModeHelper: TrackPredicate,
                           foregroundNotificationHelper: TrackEligibility,
                           rejectedByPossessorHelper: TrackScorer): TrackScoreRule {
        return TrackRestrictionChecker(trackDownloadPremiumHelper, trackPlaybackHelper, explicitContentHelper, foregroundModeHelper, foregroundNotificationHelper, rejectedByPossessorHelper)
    }

    fun createTrackDownloadPremiumHelper(billingRepository: Repository): BillingRestrictionRules {
        return BillingRestrictionRules(billingRepository)
    }

    /**
     * The order of the parameters carries into CompositeTrackScorer, online scorer first and
     * foreground scorer second.
     */
    fun createTrackPlaybackHelper(onlinePlaybackHelper: Scorer<ConstraintRules>,
                                  foregroundPlaybackHelper: Scorer<ConstraintRules>): Scorer<Track> {
        return CompositeTrackScorer(onlinePlaybackHelper, foregroundPlaybackHelper)
    }

    /**
     * Returns the same object that providePermissionCheck returns, so both views share one
     * instance when they are given the same PermissionPreference.
     */
    fun createPermissionSetter(settings: PermissionPreference): PermissionSetter {
        return settings
    }

    fun createPermissionReader(repository: PermissionRepository): PermissionReader {
        return repository
    }
}
