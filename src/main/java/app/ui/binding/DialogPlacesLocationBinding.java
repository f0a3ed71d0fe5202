/*
 * Wraps the places-location dialog layout: two text views, an error card, a RecyclerView and its
 * fast scroller, all held as typed fields. The static bind searches an inflated root for each of
 * them in a fixed order and hands back a binding only when all five exist.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obberix.myphotos.R;
import de.obberix.myphotos.common.error.ErrorCardView;
import de.obberix.myphotos.feature.fastscroller.FastScrollerView;

/**
 * Binding for dialog_places_location: the place's name (footerView), its photo count (headerView),
 * the error card, the photo grid and its fast scroller.
 */
public final class DialogPlacesLocationBinding implements ViewBinding {
    /**
     * This is the view getRoot returns, which is the view that was passed to bind and cast to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView footerView;

    @NonNull
    public final TextView headerView;

    @NonNull
    public final ErrorCardView errorLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final FastScrollerView fastScroller;

    private DialogPlacesLocationBinding(@NonNull LinearLayout rootView, @NonNull TextView footerView,
            @NonNull TextView headerView, @NonNull ErrorCardView errorLayout,
            @NonNull RecyclerView recyclerView, @NonNull FastScrollerView fastScroller) {
        this.rootView = rootView;
        this.footerView = footerView;
        this.headerView = headerView;
        this.errorLayout = errorLayout;
        this.recyclerView = recyclerView;
        this.fastScroller = fastScroller;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks the children up in layout order and names the first missing one in the exception.
     */
    @NonNull
    public static DialogPlacesLocationBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out of this labeled block with id still naming the view that
        // was not found. The success path returns from inside the block, so the code after it runs
        // only on a failure.
        missingId: {
            id = R.id.footerView;
            TextView footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }
            id = R.id.headerView;
            TextView headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }
            id = R.id.errorLayout;
            // ErrorCardView and FastScrollerView are searched by their own types. If a view of
            // another type carries one of these ids, the assignment throws a ClassCastException,
            // not the missing-view exception.
            ErrorCardView errorLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.fastScroller;
            FastScrollerView fastScroller = ViewBindings.findChildViewById(rootView, id);
            if (fastScroller == null) {
                break missingId;
            }
            // This is reached only when all five lookups succeed. The root must be a LinearLayout
            // or the cast throws.
            return new DialogPlacesLocationBinding((LinearLayout) rootView, footerView, headerView,
                    errorLayout, recyclerView, fastScroller);
        }
        // The resource name is resolved only on the failure path, so a successful bind never reads
        // the resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
