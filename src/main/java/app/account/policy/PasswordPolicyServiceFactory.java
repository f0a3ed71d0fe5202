/*
 * Dagger factory that yields a PasswordPolicyFetcher built around a PasswordPolicyService. get()
 * asks the provider for a service each time and passes it to newInstance.
 */
package app.account.policy;

import dagger.internal.Factory;

import de.obberix.myphotos.client.account.PasswordPolicyService;

public final class PasswordPolicyServiceFactory implements Factory<PasswordPolicyFetcher> {
    private final javax.inject.Provider<PasswordPolicyService> provider;


    public PasswordPolicyServiceFactory(final javax.inject.Provider<PasswordPolicyService> provider) {
        this.provider = provider;
    }

    public static PasswordPolicyServiceFactory create(final javax.inject.Provider<PasswordPolicyService> provider) {
        return new PasswordPolicyServiceFactory(provider);
    }

    public static PasswordPolicyFetcher newInstance(final PasswordPolicyService service) {
        return new PasswordPolicyFetcher(service);
    }

    @Override
    public PasswordPolicyFetcher get() {
        // Each call constructs a new fetcher, even when the provider hands back the same service.
        return PasswordPolicyServiceFactory.newInstance(provider.get());
    }
}
