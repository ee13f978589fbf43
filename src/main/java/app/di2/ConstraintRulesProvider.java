package app.di2;

import app.domain.repository.Repository;
import app.filter.PriorityScorer;

import com.app.constraints.ConstraintRules;

import xl.a_2;

public final class ConstraintRulesProvider implements a_2<PriorityScorer<ConstraintRules>> {
  private final MediaProviderModule mediaProviderModule;
  private final a_2<Repository> repositoryProvider;

  public ConstraintRulesProvider(MediaProviderModule module,
      a_2<Repository> repositoryProvider) {
    this.mediaProviderModule = module;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Resolves the Repository provider on every call before building through the module.
   */
  public PriorityScorer<ConstraintRules> get() {
    return provideConstraintRules(mediaProviderModule, repositoryProvider.get());
  }

  public static ConstraintRulesProvider create(MediaProviderModule module,
      a_2<Repository> repositoryProvider) {
    return new ConstraintRulesProvider(module, repositoryProvider);
  }

  /**
   * Static so that callers holding a Repository can build the scorer directly. It builds through
   * provideConstraintChecker.
   */
  public static PriorityScorer<ConstraintRules> provideConstraintRules(
      MediaProviderModule instance,
      Repository repository) {
    return rk.b_2.e(instance.provideConstraintChecker(repository));
  }
}
