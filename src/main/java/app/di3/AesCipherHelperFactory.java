package app.di3;

import app.crypto.AesCipherHelper;

/**
 * Supplies the AesCipherHelper made by CipherModule.createAesCipherHelper. Every get() calls the module
 * again rather than reusing an earlier instance.
 */
public final class AesCipherHelperFactory implements javax.inject.Provider<AesCipherHelper> {
  private final CipherModule component;

  public AesCipherHelperFactory(CipherModule component) {
    this.component = component;
  }

  public static AesCipherHelperFactory create(CipherModule component) {
    return new AesCipherHelperFactory(component);
  }

  public static AesCipherHelper provideAesCipherHelper(CipherModule component) {
    return dagger.internal.Preconditions.<AesCipherHelper>checkNotNullFromProvides(component.createAesCipherHelper());
  }

  @Override
  public AesCipherHelper get() {
    return provideAesCipherHelper(component);
  }
}
