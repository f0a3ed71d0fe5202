package databinding;

import de.obberix.myphotos.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the fast scroller's handle, bubble and the two guidelines its track runs between.
 * The layout is a merge: its views are children of the parent it is inflated into, which is the
 * root.
 */
public final class FastScrollerIndicatorBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final Guideline startGuideline;

    @NonNull
    public final Guideline endGuideline;

    @NonNull
    public final ImageView handle;

    @NonNull
    public final TextView bubble;

    private FastScrollerIndicatorBinding(@NonNull ViewGroup rootView,
            @NonNull Guideline startGuideline, @NonNull Guideline endGuideline,
            @NonNull ImageView handle, @NonNull TextView bubble) {
        this.rootView = rootView;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.handle = handle;
        this.bubble = bubble;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * A merge layout can only be inflated into its parent, so the views are always added to
     * [parent]; attachToParent has no other choice.
     */
    @NonNull
    public static FastScrollerIndicatorBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        inflater.inflate(R.layout.fast_scroller_indicator, parent, true);
        return bind(parent);
    }

    @NonNull
    public static FastScrollerIndicatorBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.fastScrollerStartGuideline;
            Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break missingId;
            }

            id = R.id.fastScrollerEndGuideline;
            Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
            if (endGuideline == null) {
                break missingId;
            }

            id = R.id.fastScrollerHandle;
            ImageView handle = ViewBindings.findChildViewById(rootView, id);
            if (handle == null) {
                break missingId;
            }

            id = R.id.fastScrollerBubble;
            TextView bubble = ViewBindings.findChildViewById(rootView, id);
            if (bubble == null) {
                break missingId;
            }

            return new FastScrollerIndicatorBinding((ViewGroup) rootView, startGuideline,
                    endGuideline, handle, bubble);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
