/*
 * Static setters that each write one dependency into a field of MainActivity: the home location
 * store, the enabled-folder preferences, the media OkHttp data source factory, the analytics
 * tracker and the ViewModel factory. Each setter writes a different field, so the calls can come
 * in any order. A second call overwrites the earlier value, and null is stored as given.
 * MainActivity is imported from another package, so these fields must stay public for the
 * assignments to compile.
 */
package app.res;

import app.analytics.CompositeAnalyticsTracker;

import app.location.HomeLocationStore;

import androidx.lifecycle.ViewModelProvider;

import raltavia.EnabledDirsPreferences;

import de.obberix.myphotos.MainActivity;

import androidx.media3.datasource.okhttp.OkHttpDataSource;

public final class MainActivityInjector {
    /**
     * This stores a HomeLocationStore in the locationPreferences field.
     */
    public static void setLogger(MainActivity mainActivity, HomeLocationStore homeLocationStore) {
        mainActivity.locationPreferences = homeLocationStore;
    }

    /**
     * This stores EnabledDirsPreferences in the enabledDirsPreferences field.
     */
    public static void setPresenter(MainActivity mainActivity, EnabledDirsPreferences enabledDirsPreferences) {
        mainActivity.enabledDirsPreferences = enabledDirsPreferences;
    }

    /**
     * This stores the media data source factory in the okHttpDataSource field.
     */
    public static void setSettings(MainActivity mainActivity, OkHttpDataSource.Factory requestFactory) {
        mainActivity.okHttpDataSource = requestFactory;
    }

    public static void setTracker(MainActivity mainActivity, CompositeAnalyticsTracker compositeAnalyticsTracker) {
        mainActivity.tracker = compositeAnalyticsTracker;
    }

    public static void setViewModelFactory(MainActivity mainActivity, ViewModelProvider.Factory viewModelFactory) {
        mainActivity.viewModelFactory = viewModelFactory;
    }
}
