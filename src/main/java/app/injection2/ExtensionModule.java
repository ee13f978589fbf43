/*
 * Factory methods for the email confirmation chain: the shared validator from
 * provideEmailValidator and a datasource from createEmailValidatorDatasource feed
 * createInteractor, and createPresenter pairs that interactor with a network connection
 * repository.
 */
package app.injection2;

import app.audio.io.NetworkConnectionRepository;
import app.auth.EmailValidatorDatasource;
import app.email.EmailValidator;
import app.network.PhoneApi;
import app.registration.EmailConfirmationPresenter;

import token.TokenDataSource;

/**
 * Each factory method builds a new instance, except provideEmailValidator, which returns the shared
 * validator.
 */
public class ExtensionModule {

    /**
     * Package-private, so only code in app.injection2, such as EmailInteractorFactory, can call
     * it.
     */
    EmailValidator createInteractor(app.registration.validation.EmailValidator processor, EmailValidatorDatasource source){
        return new EmailValidator(processor, source);
    }

    EmailValidatorDatasource createEmailValidatorDatasource(PhoneApi service, TokenDataSource authRepository){
        // The TokenDataSource arrives under the name authRepository and is passed through
        // unchanged with the PhoneApi.
        return new com.app.authorization.data.OnlineEmailValidatorDatasource(service, authRepository);
    }

    EmailConfirmationPresenter createPresenter(EmailValidator interactor, NetworkConnectionRepository pingRepository){
        return new EmailConfirmationPresenter(interactor, pingRepository);
    }

    app.registration.validation.EmailValidator provideEmailValidator(){
        return app.registration.validation.EmailValidator.INSTANCE;
    }

}
