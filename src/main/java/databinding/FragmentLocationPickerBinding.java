/*
 * Wraps the location picker layout's root without resolving any children: inflate builds the tree
 * and bind only casts it. Because nothing is looked up, bind never throws the missing-view
 * NullPointerException used by the other bindings; it fails only with a ClassCastException when
 * the root is not a FrameLayout.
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

/**
 * Binding for fragment_location_picker: only its root. The map and the place search are looked up
 * by the fragment itself.
 */
public final class FragmentLocationPickerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private FragmentLocationPickerBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLocationPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach only on request; a true flag requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_location_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLocationPickerBinding bind(@NonNull View rootView) {
        return new FragmentLocationPickerBinding((FrameLayout) rootView);
    }
}
