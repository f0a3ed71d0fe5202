/*
 * Binds the enabled-folders layout by resolving its recyclerView with
 * ViewBindings.findChildViewById, and throws a NullPointerException naming the ID when it is
 * absent. There is no inflate here, so callers pass in a view tree built elsewhere.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obberix.myphotos.R;

/**
 * Binding for fragment_enabled_dirs: the device folder list, a RecyclerView that is also the root.
 */
public final class FragmentEnabledDirsBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Keeps the root as a plain View, so bind needs no cast.
     */
    private FragmentEnabledDirsBinding(@NonNull View rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEnabledDirsBinding bind(@NonNull View rootView) {
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        if (recyclerView == null) {
            // The message ends in the full resource name, of the form package:id/recyclerView.
            String missingId = rootView.getResources().getResourceName(R.id.recyclerView);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new FragmentEnabledDirsBinding(rootView, recyclerView);
    }
}
