/*
 * Static setters that write injected dependencies into a BaseBottomSheetFragment's fields: its
 * DispatchingAndroidInjector, analytics tracker and ViewModelProvider.Factory. The fragment class
 * sits in this package, so package-private fields are enough for these assignments.
 */
package app.res;

import app.analytics.CompositeAnalyticsTracker;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.DispatchingAndroidInjector;

public final class ActivityMemberInjector {
    public static void setAndroidInjector(BaseBottomSheetFragment baseBottomSheetFragment, DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
        baseBottomSheetFragment.androidInjector = dispatchingAndroidInjector;
    }

    /**
     * Writes the tracker field. Null is stored as given, and a repeat call overwrites the earlier
     * tracker.
     */
    public static void setListener(BaseBottomSheetFragment baseBottomSheetFragment, CompositeAnalyticsTracker compositeAnalyticsTracker) {
        baseBottomSheetFragment.tracker = compositeAnalyticsTracker;
    }

    public static void setViewModelFactory(BaseBottomSheetFragment baseBottomSheetFragment, ViewModelProvider.Factory viewModelFactory) {
        baseBottomSheetFragment.viewModelFactory = viewModelFactory;
    }
}
