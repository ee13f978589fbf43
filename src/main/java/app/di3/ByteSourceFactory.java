package app.di3;

import app.crypto.AesCipherHelper;

/**
 * Supplies the AesCipherHelper made by CipherModule.createEncrypter. Every get() calls the module
 * again rather than reusing an earlier instance.
 */
public final class ByteSourceFactory implements javax.inject.Provider<AesCipherHelper> {
  private final CipherModule component;

  public ByteSourceFactory(CipherModule component) {
    this.component = component;
  }

  public static ByteSourceFactory create(CipherModule component) {
    return new ByteSourceFactory(component);
  }

  public static AesCipherHelper provideByteSource(CipherModule component) {
    return dagger.internal.Preconditions.<AesCipherHelper>checkNotNullFromProvides(component.createEncrypter());
  }

  @Override
  public AesCipherHelper get() {
    return provideByteSource(component);
  }
}
