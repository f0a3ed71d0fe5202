package app.res;

import androidx.lifecycle.f0_2;

import dagger.android.DispatchingAndroidInjector;

/**
 * Field setters for BaseChildFragment. Each one assigns a field and does nothing else.
 */
public final class ServiceMemberInjector {
    /**
     * This stores the injector in childFragmentInjector.
     */
    public static void setAndroidInjector(BaseChildFragment baseChildFragment, DispatchingAndroidInjector<Object> injector) {
        baseChildFragment.childFragmentInjector = injector;
    }

    public static void setViewModelFactory(BaseChildFragment baseChildFragment, f0_2.c_2 viewModelFactory) {
        baseChildFragment.viewModelFactory = viewModelFactory;
    }
}
