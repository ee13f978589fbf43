/*
 * Builds a Scorer<ConstraintRules> by passing a ForegroundState and a Repository to
 * HelperModule.createNetworkConstraint. Both inputs come from providers that are resolved on every
 * get(), ForegroundState first. The class holds no scorer between calls.
 */
package app.di3;

import app.dialog2.ForegroundState;
import app.domain.repository.Repository;
import app.filter.Scorer;
import com.app.constraints.ConstraintRules;

/**
 * This is one of two factories producing Scorer<ConstraintRules>. It uses createNetworkConstraint
 * with a ForegroundState and a Repository, while ForegroundConstraintFactory needs only a Repository.
 */
public final class NetworkConstraintFactory implements javax.inject.Provider<Scorer<ConstraintRules>> {
  private final HelperModule component;

  private final javax.inject.Provider<ForegroundState> ruleProvider;

  private final javax.inject.Provider<Repository> sessionProvider;

  public NetworkConstraintFactory(HelperModule component,
      javax.inject.Provider<ForegroundState> ruleProvider, javax.inject.Provider<Repository> sessionProvider) {
    this.component = component;
    this.ruleProvider = ruleProvider;
    this.sessionProvider = sessionProvider;
  }

  public static NetworkConstraintFactory create(HelperModule component,
      javax.inject.Provider<ForegroundState> ruleProvider, javax.inject.Provider<Repository> sessionProvider) {
    return new NetworkConstraintFactory(component,ruleProvider,sessionProvider);
  }

  /**
   * Needs the module and both values already resolved. get() only resolves the two providers and
   * calls this method.
   */
  public static Scorer<ConstraintRules> provideConstraints(HelperModule component,
      ForegroundState rule, Repository session) {
    // A null from createNetworkConstraint fails here with a NullPointerException.
    return dagger.internal.Preconditions.<Scorer<ConstraintRules>>checkNotNullFromProvides(component.createNetworkConstraint(rule, session));
  }

  @Override
  public Scorer<ConstraintRules> get() {
    return provideConstraints(component, ruleProvider.get(), sessionProvider.get());
  }
}
