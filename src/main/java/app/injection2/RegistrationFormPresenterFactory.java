/*
 * Supplies RegistrationFormPresenter from an AnalyticsLogger and an InputValidator, built through
 * RepositoryModule.createRegistrationFormPresenter. get() fetches both values from their providers
 * and hands them, with the module, to the static provideRegistrationFormPresenter. As a raw
 * Provider, its get() is seen as returning Object through the Provider type.
 */
package app.injection2;

import app.analytics.AnalyticsLogger;
import app.validation.InputValidator;

import app.registration.form.RegistrationFormPresenter;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a new RegistrationFormPresenter on each get() from a freshly fetched logger and
 * validator.
 */
public final class RegistrationFormPresenterFactory implements Provider {
    private final Provider<AnalyticsLogger> analyticsLoggerProvider;
    private final Provider<InputValidator> inputValidatorProvider;
    private final RepositoryModule module;

    public RegistrationFormPresenterFactory(RepositoryModule repositoryModule, Provider<AnalyticsLogger> analyticsLoggerProvider, Provider<InputValidator> inputValidatorProvider) {
        this.module = repositoryModule;
        this.analyticsLoggerProvider = analyticsLoggerProvider;
        this.inputValidatorProvider = inputValidatorProvider;
    }

    /**
     * Static form used by get(); the module result goes through Preconditions.checkNotNull.
     */
    public static RegistrationFormPresenter provideRegistrationFormPresenter(RepositoryModule repositoryModule, AnalyticsLogger analyticsLogger, InputValidator inputValidator) {
        // Preconditions.checkNotNull throws NullPointerException if the module returns null, so a
        // failed build surfaces here rather than at the presenter's first use.
        return Preconditions.checkNotNull(repositoryModule.createRegistrationFormPresenter(analyticsLogger, inputValidator));
    }

    @Override // providers.Provider
    public RegistrationFormPresenter get() {
        // The logger is fetched before the validator, matching the module method's parameter
        // order.
        return provideRegistrationFormPresenter(this.module, this.analyticsLoggerProvider.get(), this.inputValidatorProvider.get());
    }
}
