/*
 * Dagger factory producing a PriorityScorer of ConstraintRules. On every call, get() fetches a
 * Repository from its provider and hands it, with the module, to the static
 * provideConstraintRules, which delegates to MediaProviderModule.provideConstraintChecker.
 * create() only wraps the constructor.
 */
package app.di2;

import app.domain.repository.Repository;
import app.filter.PriorityScorer;

import com.app.constraints.ConstraintRules;

import javax.inject.Provider;

public final class ConstraintRulesProvider implements Provider<PriorityScorer<ConstraintRules>> {
  private final MediaProviderModule mediaProviderModule;
  private final Provider<Repository> repositoryProvider;

  public ConstraintRulesProvider(MediaProviderModule module,
      Provider<Repository> repositoryProvider) {
    this.mediaProviderModule = module;
    this.repositoryProvider = repositoryProvider;
  }

  public PriorityScorer<ConstraintRules> get() {
    return provideConstraintRules(mediaProviderModule, repositoryProvider.get());
  }

  public static ConstraintRulesProvider create(MediaProviderModule module,
      Provider<Repository> repositoryProvider) {
    return new ConstraintRulesProvider(module, repositoryProvider);
  }

  public static PriorityScorer<ConstraintRules> provideConstraintRules(
      MediaProviderModule instance,
      Repository repository) {
    // checkNotNullFromProvides throws if the module method returns null, so callers never receive
    // null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideConstraintChecker(repository));
  }
}
