/*
 * Binds the settings hub, a ScrollView holding a nested account panel and ten required buttons.
 * Unlike the sibling bindings, the lookups run inside the constructors through the shared required
 * helper, in field assignment order, and the first absent ID throws. The nested AccountPanel
 * resolves its children inside the panel's own LinearLayout, not the whole ScrollView.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obberix.myphotos.R;
import de.obberix.myphotos.common.material.profile.ProfilePictureView;

/**
 * Binding for layout_settings_overview: the account panel and the option rows of the settings hub.
 */
public final class LayoutSettingsOverviewBinding implements ViewBinding {
    @NonNull private final ScrollView rootView;
    @NonNull public final AccountPanel accountPanel;
    @NonNull public final Button firstButton, secondButton, thirdButton, fourthButton, fifthButton,
            sixthButton, seventhButton, eighthButton, ninthButton, uploadAllMediaButton;

    private LayoutSettingsOverviewBinding(@NonNull ScrollView rootView) {
        this.rootView = rootView;
        // The panel root is fetched first and typed as LinearLayout by the AccountPanel parameter,
        // so its children are searched only under that panel; e.g. its actionButton is the one
        // inside the panel.
        accountPanel = new AccountPanel(required(rootView, R.id.accountPanel));
        firstButton = required(rootView, R.id.firstButton);
        secondButton = required(rootView, R.id.secondButton);
        thirdButton = required(rootView, R.id.thirdButton);
        fourthButton = required(rootView, R.id.fourthButton);
        fifthButton = required(rootView, R.id.fifthButton);
        sixthButton = required(rootView, R.id.sixthButton);
        seventhButton = required(rootView, R.id.seventhButton);
        eighthButton = required(rootView, R.id.eighthButton);
        ninthButton = required(rootView, R.id.ninthButton);
        uploadAllMediaButton = required(rootView, R.id.uploadAllMediaButton);
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSettingsOverviewBinding bind(@NonNull View rootView) {
        // Here the ScrollView cast runs before any lookup, so a wrong root type throws
        // ClassCastException even when children are also missing.
        return new LayoutSettingsOverviewBinding((ScrollView) rootView);
    }

    /**
     * The caller's target type fixes T, so the result is cast at the assignment: a view found
     * under the ID but of another class throws ClassCastException there. Package-private static,
     * so AccountPanel shares it.
     */
    static <T extends View> T required(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return view;
    }

    /** The account panel: the signed-in user with the storage stats, or the login button. */
    public static final class AccountPanel implements ViewBinding {
        @NonNull private final LinearLayout rootView;
        @NonNull public final LinearLayout accountLoggedIn, accountLoggedOut, container;
        @NonNull public final ProfilePictureView profilePicture;
        @NonNull public final TextView titleText, subtitleText, statusText;
        @NonNull public final ProgressBar progressBar;
        @NonNull public final Button actionButton;

        /**
         * The outer constructor creates it from a panel view that required has already found.
         */
        AccountPanel(@NonNull LinearLayout rootView) {
            this.rootView = rootView;
            accountLoggedIn = required(rootView, R.id.accountLoggedIn);
            accountLoggedOut = required(rootView, R.id.accountLoggedOut);
            container = required(rootView, R.id.container);
            profilePicture = required(rootView, R.id.profilePicture);
            titleText = required(rootView, R.id.titleText);
            subtitleText = required(rootView, R.id.subtitleText);
            statusText = required(rootView, R.id.statusText);
            progressBar = required(rootView, R.id.progressBar);
            actionButton = required(rootView, R.id.actionButton);
        }

        @Override
        @NonNull
        public LinearLayout getRoot() {
            return rootView;
        }
    }
}
