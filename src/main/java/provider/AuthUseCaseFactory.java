/*
 * Supplies AuthUseCase instances from AdapterModule: each get() resolves a PhoneApi and a
 * TokenDataSource and passes them to createBinding through the static provide, which rejects null.
 * Nothing is cached here.
 */
package provider;

import app.auth.AuthUseCase;
import javax.inject.Provider;
import app.network.PhoneApi;
import dagger.internal.Preconditions;
import token.TokenDataSource;

public final class AuthUseCaseFactory implements Provider<AuthUseCase> {
  private final AdapterModule adapterModule;
  private final Provider<PhoneApi> phoneApiProvider;
  private final Provider<TokenDataSource> tokenDataSourceProvider;

  public AuthUseCaseFactory(AdapterModule adapterModule, Provider<PhoneApi> phoneApiProvider, Provider<TokenDataSource> tokenDataSourceProvider) {
    this.adapterModule = adapterModule;
    this.phoneApiProvider = phoneApiProvider;
    this.tokenDataSourceProvider = tokenDataSourceProvider;
  }

  public static AuthUseCaseFactory create(AdapterModule adapterModule, Provider<PhoneApi> phoneApiProvider, Provider<TokenDataSource> tokenDataSourceProvider) {
    return new AuthUseCaseFactory(adapterModule, phoneApiProvider, tokenDataSourceProvider);
  }


    /**
     * Delegates to AdapterModule.createBinding and null-checks the AuthUseCase it returns.
     */
    public static AuthUseCase provide(AdapterModule adapterModule, PhoneApi phoneApi, TokenDataSource tokenDataSource) {
        // A null binding fails fast with a NullPointerException rather than being injected.
        return Preconditions.checkNotNull(adapterModule.createBinding(phoneApi, tokenDataSource));
    }

  @Override
  public AuthUseCase get() {
    // Both providers are queried on every call, phone API first.
    return provide(adapterModule, phoneApiProvider.get(), tokenDataSourceProvider.get());
  }
}
