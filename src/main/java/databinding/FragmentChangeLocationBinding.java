/*
 * Wraps the change-location layout's FrameLayout root with its save button and loading indicator;
 * inflate creates the tree, and bind resolves both views or throws, naming the missing one.
 */
package databinding;

import de.obberix.myphotos.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

/**
 * Binding for fragment_change_location: the save button and the loading indicator. The map and
 * the place search are child fragments, which the fragment looks up itself.
 */
public final class FragmentChangeLocationBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialButton saveButton;

    @NonNull
    public final ProgressBar loadingIndicator;

    /**
     * Only bind calls this, after both lookups have returned non-null views.
     */
    private FragmentChangeLocationBinding(@NonNull FrameLayout rootView,
            @NonNull MaterialButton saveButton, @NonNull ProgressBar loadingIndicator) {
        this.rootView = rootView;
        this.saveButton = saveButton;
        this.loadingIndicator = loadingIndicator;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChangeLocationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; the view is attached below just when
        // attachToParent is true, and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_change_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks the children up in layout order and names the first missing one in the exception.
     */
    @NonNull
    public static FragmentChangeLocationBinding bind(@NonNull View rootView) {
        // After a break, id holds the ID whose lookup failed: saveButton if the button is absent,
        // loadingIndicator if only the indicator is.
        int id;
        missingId: {
            id = R.id.saveButton;
            MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.loadingIndicator;
            ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
                break missingId;
            }

            // The FrameLayout cast happens after both lookups, so a root of another type throws
            // ClassCastException only once both children are found.
            return new FragmentChangeLocationBinding((FrameLayout) rootView, saveButton,
                    loadingIndicator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
