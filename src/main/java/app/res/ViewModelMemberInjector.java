/*
 * Static setters that write a ViewModelProvider.Factory and an analytics tracker into
 * BaseFragment's fields. setCallbacks assigns the tracker field, and neither setter checks for
 * null.
 */
package app.res;

import app.analytics.CompositeAnalyticsTracker;

import androidx.lifecycle.ViewModelProvider;

public final class ViewModelMemberInjector {
    public static void setViewModelFactory(BaseFragment baseFragment, ViewModelProvider.Factory viewModelFactory) {
        baseFragment.viewModelFactory = viewModelFactory;
    }

    public static void setCallbacks(BaseFragment baseFragment, CompositeAnalyticsTracker compositeAnalyticsTracker) {
        baseFragment.tracker = compositeAnalyticsTracker;
    }
}
