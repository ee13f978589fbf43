/*
 * Supplies a Scorer of ConstraintRules by passing a Repository to
 * HelperModule.createForegroundConstraint. get() fetches the Repository, then calls the static
 * provideRules, which performs the module call and null check. The factory holds only the module
 * and the Repository provider.
 */
package app.di3;

import app.domain.repository.Repository;
import app.filter.Scorer;
import com.app.constraints.ConstraintRules;

/**
 * Also yields Scorer<ConstraintRules>, but through createForegroundConstraint with a single
 * Repository argument, unlike NetworkConstraintFactory.
 */
public final class ForegroundConstraintFactory implements javax.inject.Provider<Scorer<ConstraintRules>> {
  private final HelperModule component;

  /**
   * Despite its name, this supplies a Repository. It is the only value createForegroundConstraint
   * receives.
   */
  private final javax.inject.Provider<Repository> sessionProvider;

  public ForegroundConstraintFactory(HelperModule component, javax.inject.Provider<Repository> sessionProvider) {
    this.component = component;
    this.sessionProvider = sessionProvider;
  }

  public static ForegroundConstraintFactory create(HelperModule component,
      javax.inject.Provider<Repository> sessionProvider) {
    return new ForegroundConstraintFactory(component,sessionProvider);
  }

  public static Scorer<ConstraintRules> provideRules(HelperModule component, Repository source) {
    // The generic result type is kept through checkNotNullFromProvides. A null Scorer from the
    // module causes a NullPointerException rather than being injected.
    return dagger.internal.Preconditions.<Scorer<ConstraintRules>>checkNotNullFromProvides(component.createForegroundConstraint(source));
  }

  @Override
  public Scorer<ConstraintRules> get() {
    // The Repository is resolved anew for each get().
    return provideRules(component, sessionProvider.get());
  }
}
