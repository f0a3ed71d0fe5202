package app.res;

import app.analytics.CompositeAnalyticsTracker;

import app.location.HomeLocationStore;

import androidx.lifecycle.ViewModelProvider;

import raltavia.EnabledDirsPreferences;

import de.obberix.myphotos.MainActivity;

import request.Requests;

/**
 * Field setters for MainActivity. Each method writes the field named in its body, whatever the
 * method name says, and passes null through unchanged.
 */
public final class MainActivityInjector {
    /**
     * This stores a HomeLocationStore in the logger field.
     */
    public static void setLogger(MainActivity mainActivity, HomeLocationStore homeLocationStore) {
        mainActivity.logger = homeLocationStore;
    }

    /**
     * This stores EnabledDirsPreferences in the presenter field.
     */
    public static void setPresenter(MainActivity mainActivity, EnabledDirsPreferences enabledDirsPreferences) {
        mainActivity.presenter = enabledDirsPreferences;
    }

    /**
     * This stores a Requests.RequestFactory in the settings field.
     */
    public static void setSettings(MainActivity mainActivity, Requests.RequestFactory requestFactory) {
        mainActivity.settings = requestFactory;
    }

    public static void setTracker(MainActivity mainActivity, CompositeAnalyticsTracker compositeAnalyticsTracker) {
        mainActivity.tracker = compositeAnalyticsTracker;
    }

    public static void setViewModelFactory(MainActivity mainActivity, ViewModelProvider.Factory viewModelFactory) {
        mainActivity.viewModelFactory = viewModelFactory;
    }
}
