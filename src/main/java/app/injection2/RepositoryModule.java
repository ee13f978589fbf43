/*
 * Builds registration objects: createAuthRepository yields an ApiAuthRepository,
 * provideEmailValidator returns the shared validator, createInputValidator combines those two, and
 * createRegistrationFormPresenter wraps an InputValidator with analytics.
 */
package app.injection2;

import app.analytics.AnalyticsLogger;
import app.network.MusicApi;
import app.registration.RegistrationPresenter;
import app.registration.validation.EmailValidator;
import app.validation.InputValidator;

import app.registration.form.RegistrationFormPresenter;

import app.auth.AuthRepository;

import token.TokenDataSource;

public class RepositoryModule {

    public RegistrationFormPresenter createRegistrationFormPresenter(AnalyticsLogger analyticsLogger, InputValidator presenter){
        // Returns a RegistrationPresenter typed as RegistrationFormPresenter; the InputValidator
        // argument is named presenter.
        return new RegistrationPresenter(analyticsLogger, presenter);
    }

    public InputValidator createInputValidator(EmailValidator validator, AuthRepository authRepository){
        return new InputValidator(validator, authRepository);
    }

    public app.registration.validation.EmailValidator provideEmailValidator(){
        // The same INSTANCE comes back on every call, so all callers share one validator.
        return app.registration.validation.EmailValidator.INSTANCE;
    }

    public AuthRepository createAuthRepository(MusicApi musicApi, TokenDataSource tokenStore){
        // The ContentClock reads the ContentResolver of App.getAppContext, so the App context must
        // exist before this runs.
        return new app.auth.ApiAuthRepository(tokenStore, musicApi,
                new app.clock.ContentClock(com.app.App.getAppContext().getContentResolver()));
    }

}
