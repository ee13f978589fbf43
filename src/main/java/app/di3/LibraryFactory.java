/*
 * Turns HelperModule.createTrackDownloadPremiumHelper into a Provider. Each get() call takes a
 * Repository from sourceProvider and passes it, with the module, to the static provide method,
 * which rejects a null result.
 */
package app.di3;

import app.domain.repository.Repository;
import app.filter.BillingRestrictionRules;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds BillingRestrictionRules from a Repository with createTrackDownloadPremiumHelper.
 * TrackScoreRuleFactory takes this type as its first rule input.
 */
public final class LibraryFactory implements Provider<BillingRestrictionRules> {
    private final HelperModule module;
    private final Provider<Repository> sourceProvider;
    public LibraryFactory(HelperModule module, Provider<Repository> sourceProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
    }
    public static LibraryFactory create(HelperModule module, Provider<Repository> sourceProvider) {
        return new LibraryFactory(module, sourceProvider);
    }
    /**
     * No factory instance is needed here. A null from the module throws NullPointerException
     * instead of being passed on.
     */
    public static BillingRestrictionRules provideBillingRestrictionRules(HelperModule module, Repository source) {
        return Preconditions.checkNotNullFromProvides(module.createTrackDownloadPremiumHelper(source));
    }
    @Override
    public BillingRestrictionRules get() {
        return provideBillingRestrictionRules(module, sourceProvider.get());
    }
}
