package app.di3;

import app.domain.repository.Repository;
import app.filter.BillingRestrictionRules;
import rk.b_2;
import xl.a_2;

/**
 * Builds BillingRestrictionRules from a Repository with createTrackDownloadPremiumHelper.
 * QueueFactory takes this type as its first rule input.
 */
public final class LibraryFactory implements a_2<BillingRestrictionRules> {
    private final HelperModule module;
    private final a_2<Repository> sourceProvider;
    public LibraryFactory(HelperModule module, a_2<Repository> sourceProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
    }
    public static LibraryFactory create(HelperModule module, a_2<Repository> sourceProvider) {
        return new LibraryFactory(module, sourceProvider);
    }
    public static BillingRestrictionRules provideBillingRestrictionRules(HelperModule module, Repository source) {
        return b_2.e(module.createTrackDownloadPremiumHelper(source));
    }
    @Override
    public BillingRestrictionRules get() {
        return provideBillingRestrictionRules(module, sourceProvider.get());
    }
}
