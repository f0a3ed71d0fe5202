/*
 * Static setters that write a DispatchingAndroidInjector into BaseChildFragment's
 * childFragmentInjector field and a ViewModelProvider.Factory into its viewModelFactory field. A
 * repeat call overwrites the earlier value.
 */
package app.res;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.DispatchingAndroidInjector;

public final class ServiceMemberInjector {
    public static void setAndroidInjector(BaseChildFragment baseChildFragment, DispatchingAndroidInjector<Object> injector) {
        baseChildFragment.childFragmentInjector = injector;
    }

    public static void setViewModelFactory(BaseChildFragment baseChildFragment, ViewModelProvider.Factory viewModelFactory) {
        baseChildFragment.viewModelFactory = viewModelFactory;
    }
}
