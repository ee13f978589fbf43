/*
 * Supplies app.registration.validation.EmailValidator from ExtensionModule.provideEmailValidator
 * alone; get() delegates to the static provideEmailValidator, which rejects a null result.
 */
package app.injection2;

import app.registration.validation.EmailValidator;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Every get() yields EmailValidator.INSTANCE through the module and needs no other dependencies.
 */
public final class ExtensionEmailValidatorFactory implements Provider {
    private final ExtensionModule module;

    public ExtensionEmailValidatorFactory(ExtensionModule extensionModule) {
        this.module = extensionModule;
    }

    @Override // providers.Provider
    public EmailValidator get() {
        return provideEmailValidator(this.module);
    }

    /**
     * The fully qualified return type names the same EmailValidator as the import, not the
     * app.email.EmailValidator used by the other email factories in this package.
     */
    public static app.registration.validation.EmailValidator provideEmailValidator(ExtensionModule extensionModule) {
        return Preconditions.checkNotNull(extensionModule.provideEmailValidator());
    }
}
