/*
 * Resolves the seven required children of the media picker layout under a FrameLayout root. Unlike
 * the other screen bindings there is no inflate, so the caller inflates the layout and passes the
 * result to bind. bind tries the IDs in a fixed order and throws on the first absent one,
 * reporting its resource name.
 */
package databinding;

import de.obberix.myphotos.R;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obberix.myphotos.common.error.ErrorCardView;
import de.obberix.myphotos.feature.fastscroller.FastScrollerView;

/**
 * Pickers: binding for the media picker screen (fragment_media_picker), all views required.
 */
public final class FragmentMediaPickerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final FastScrollerView fastScroller;

    /**
     * Typed as a plain View, so the layout may use any view class under this ID.
     */
    @NonNull
    public final View emptyLayout;

    @NonNull
    public final ErrorCardView errorLayout;

    @NonNull
    public final ProgressBar loadingView;

    @NonNull
    public final Button actionButton;

    /**
     * Private; only bind constructs it, with every argument already checked non-null.
     */
    private FragmentMediaPickerBinding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView recyclerView, @NonNull FastScrollerView fastScroller, @NonNull View emptyLayout, @NonNull ErrorCardView errorLayout, @NonNull ProgressBar loadingView, @NonNull Button actionButton) {
        this.rootView = rootView;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.fastScroller = fastScroller;
        this.emptyLayout = emptyLayout;
        this.errorLayout = errorLayout;
        this.loadingView = loadingView;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMediaPickerBinding bind(@NonNull View rootView) {
        // Holds the ID under test; e.g. if everything up to loadingView resolves but actionButton
        // is absent, the break leaves id at actionButton and that name appears in the message.
        int id;
        missingId: {
            id = R.id.swipeRefresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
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

            id = R.id.emptyLayout;
            View emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = R.id.errorLayout;
            ErrorCardView errorLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }

            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // Typed as android.widget.Button, so a MaterialButton in the layout also fits, since
            // it extends Button.
            id = R.id.actionButton;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // The FrameLayout cast comes after all seven lookups, so a wrong root type shows up as
            // ClassCastException only when no child is missing.
            return new FragmentMediaPickerBinding((FrameLayout) rootView, swipeRefresh, recyclerView, fastScroller, emptyLayout, errorLayout, loadingView, actionButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
