package app.res;

import app.analytics.CompositeAnalyticsTracker;

import androidx.lifecycle.f0_2;

/**
 * Field setters for BaseFragment. Each one assigns a field directly.
 */
public final class ViewModelMemberInjector {
    public static void setViewModelFactory(BaseFragment baseFragment, f0_2.c_2 viewModelFactory) {
        baseFragment.viewModelFactory = viewModelFactory;
    }

    /**
     * Despite the name setCallbacks, this sets the tracker field.
     */
    public static void setCallbacks(BaseFragment baseFragment, CompositeAnalyticsTracker compositeAnalyticsTracker) {
        baseFragment.tracker = compositeAnalyticsTracker;
    }
}
