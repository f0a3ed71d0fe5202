/*
 * View binding for the main activity's layout. inflate builds activity_main and passes the root to
 * bind, which looks up each required child by id and stores it in a final field. The lookups run
 * in a fixed order inside a labeled block. The first id that cannot be found breaks out of the
 * block and is reported by its resource name in a NullPointerException. The root FrameLayout is
 * exposed both through getRoot and as the rootLayout field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;

import de.obberix.myphotos.R;
import de.obberix.myphotos.feature.lightbox.LightboxView;
import de.obberix.myphotos.feature.transfer.TransferView;

/**
 * Binding for activity_main: the drawer with its navigation view, the toolbar, the nav host, the
 * transfer view and the lightbox overlay.
 */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final LightboxView lightbox;

    @NonNull
    public final FragmentContainerView mainNavHostFragment;

    @NonNull
    public final NavigationView navigationView;

    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TransferView transferView;

    @NonNull
    public final FrameLayout transferViewContainer;

    private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull CoordinatorLayout coordinator,
        @NonNull DrawerLayout drawerLayout, @NonNull LightboxView lightbox,
        @NonNull FragmentContainerView mainNavHostFragment, @NonNull NavigationView navigationView,
        @NonNull MaterialToolbar toolbar, @NonNull TransferView transferView,
        @NonNull FrameLayout transferViewContainer) {
        this.rootView = rootView;
        this.coordinator = coordinator;
        this.drawerLayout = drawerLayout;
        this.lightbox = lightbox;
        this.mainNavHostFragment = mainNavHostFragment;
        this.navigationView = navigationView;
        // rootLayout is not looked up by id. It is the same object as rootView, the view passed to
        // bind.
        this.rootLayout = rootView;
        this.toolbar = toolbar;
        this.transferView = transferView;
        this.transferViewContainer = transferViewContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and does not attach, so the caller must add the returned root to a
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // Inflates with attach set to false so the layout's own root is returned rather than the
        // parent. Attaching is then done by hand, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is reassigned before every lookup, so after a break it still names the view that
            // was not found.
            id = R.id.coordinator;
            CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
            if (coordinator == null) {
                break missingId;
            }

            id = R.id.drawerLayout;
            DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
            if (drawerLayout == null) {
                break missingId;
            }

            // The lightbox field is looked up under R.id.lightboxView.
            id = R.id.lightboxView;
            LightboxView lightbox = ViewBindings.findChildViewById(rootView, id);
            if (lightbox == null) {
                break missingId;
            }

            id = R.id.mainNavHostFragment;
            FragmentContainerView mainNavHostFragment = ViewBindings.findChildViewById(rootView, id);
            if (mainNavHostFragment == null) {
                break missingId;
            }

            id = R.id.navigationView;
            NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
            if (navigationView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.transferView;
            TransferView transferView = ViewBindings.findChildViewById(rootView, id);
            if (transferView == null) {
                break missingId;
            }

            id = R.id.transferViewContainer;
            FrameLayout transferViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (transferViewContainer == null) {
                break missingId;
            }

            // bind expects the layout's root to be a FrameLayout; any other root type fails this
            // cast with a ClassCastException.
            return new ActivityMainBinding((FrameLayout) rootView, coordinator, drawerLayout, lightbox,
                mainNavHostFragment, navigationView, toolbar, transferView, transferViewContainer);
        }
        // Reached only through a break. For example, if the toolbar lookup failed, id is still
        // R.id.toolbar, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
