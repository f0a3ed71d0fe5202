/*
 * Binds a layout made of a title text view, two ConstraintLayout Guidelines and an ImageView. It
 * works either from an existing root through bind or by inflating into a parent through inflate.
 * inflate adds the layout's views to the parent and then runs bind on that parent, so the parent
 * itself becomes the root. Unlike the other bindings here, the root is kept as a plain View and
 * never cast.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;
import app.res.ResIdsGroupFour;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuidedImageBinding implements ViewBinding {
    @NonNull public final AppCompatTextView titleView;
    /**
     * Guidelines position other views, yet both are required: a layout lacking either ID fails
     * bind.
     */
    @NonNull public final Guideline startGuideline;
    @NonNull public final Guideline endGuideline;
    @NonNull public final ImageView imageView;
    /**
     * Typed View, so bind accepts a root of any class.
     */
    @NonNull private final View rootView;

    private GuidedImageBinding(@NonNull final View rootView,
            @NonNull final AppCompatTextView titleView,
            @NonNull final Guideline startGuideline,
            @NonNull final Guideline endGuideline,
            @NonNull final ImageView imageView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Lookup order is title, start guideline, end guideline, image, and the first null stops the
     * chain.
     */
    @NonNull
    public static GuidedImageBinding bind(@NonNull final View view) {
        final int titleViewId = ResIdsGroupTwo.P0;
        // ID of the last view looked up, reported if that view is missing
        int missingViewId = titleViewId;
        final AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(view, titleViewId);
        if (titleView != null) {
            final int startGuidelineId = ResIdsGroupTwo.D2;
            missingViewId = startGuidelineId;
            final Guideline startGuideline = (Guideline) ViewBindings.findChildViewById(view, startGuidelineId);
            if (startGuideline != null) {
                final int endGuidelineId = ResIdsGroupTwo.H2;
                missingViewId = endGuidelineId;
                final Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(view, endGuidelineId);
                if (endGuideline != null) {
                    final int imageViewId = ResIdsGroupTwo.I2;
                    missingViewId = imageViewId;
                    final ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, imageViewId);
                    if (imageView != null) {
                        return new GuidedImageBinding(view, titleView, startGuideline, endGuideline, imageView);
                    }
                }
            }
        }
        // Example: both guidelines are found but there is no view at I2. missingViewId stays at I2
        // and the message names its resource.
        final String missingViewName = view.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }

    /**
     * parent is required because the layout is attached to it and the binding's root is the parent
     * itself.
     */
    @NonNull
    public static GuidedImageBinding inflate(@NonNull final LayoutInflater inflater,
            @NonNull final ViewGroup parent) {
        // An explicit check, since @NonNull is not enforced at run time. A null parent fails here
        // with the message "parent" instead of inside the inflater.
        if (parent == null) throw new NullPointerException("parent");
        // The two-argument inflate with a non-null parent attaches the inflated views to parent,
        // which is what lets bind find them as children of parent.
        inflater.inflate(ResIdsGroupFour.A, parent);
        // getRoot of the result returns parent, not a view created by this inflation.
        return bind(parent);
    }

}
