/*
 * Binds the fragment_map layout for the places screen and resolves only its required error card
 * under a FrameLayout root. inflate creates the tree and attaches it if asked; bind looks up the
 * card and throws a NullPointerException naming the ID when it is absent.
 */
package databinding;

import de.obberix.myphotos.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obberix.myphotos.common.error.ErrorCardView;

/**
 * Binding for fragment_map as the places screen uses it: its error card. The map view and the
 * teaser are looked up by the fragments themselves.
 */
public final class FragmentPlacesBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ErrorCardView errorLayout;

    private FragmentPlacesBinding(@NonNull FrameLayout rootView, @NonNull ErrorCardView errorLayout) {
        this.rootView = rootView;
        this.errorLayout = errorLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPlacesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only; attachment happens below when requested, and then
        // parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPlacesBinding bind(@NonNull View rootView) {
        // With a single lookup no labelled block is needed: id is set once and reused for the
        // message.
        int id = R.id.errorLayout;
        ErrorCardView errorLayout = ViewBindings.findChildViewById(rootView, id);
        if (errorLayout == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast follows the lookup, so a non-FrameLayout root throws ClassCastException only
        // when the card exists.
        return new FragmentPlacesBinding((FrameLayout) rootView, errorLayout);
    }
}
