package app.account.policy;

import c8.d_2;

import de.obberix.myphotos.client.account.PasswordPolicyService;

/**
 * Builds a new PasswordPolicyFetcher on every get(), taking a service from the provider each time.
 */
public final class PasswordPolicyServiceFactory implements d_2<PasswordPolicyFetcher> {
    private final ie.a_2<PasswordPolicyService> provider;


    public PasswordPolicyServiceFactory(final ie.a_2<PasswordPolicyService> provider) {
        this.provider = provider;
    }

    public static PasswordPolicyServiceFactory create(final ie.a_2<PasswordPolicyService> provider) {
        return new PasswordPolicyServiceFactory(provider);
    }

    /**
     * Static, so a fetcher can be built from a service without a factory instance.
     */
    public static PasswordPolicyFetcher newInstance(final PasswordPolicyService service) {
        return new PasswordPolicyFetcher(service);
    }

    @Override
    public PasswordPolicyFetcher get() {
        return PasswordPolicyServiceFactory.newInstance(provider.get());
    }
}
