/*
 * Holds typed references to the five required children of the album detail layout under its
 * FrameLayout root. inflate builds the view tree and hands it to bind, which resolves each child
 * by ID and either returns a filled binding or throws, naming the first ID it could not find.
 * Every field is final and is set once in the private constructor, so a new view tree needs a new
 * binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obberix.myphotos.common.error.ErrorCardView;
import de.obberix.myphotos.feature.fastscroller.FastScrollerView;

/**
 * Binding for the album detail screen: the grid in a swipe-to-refresh container, its fast scroller,
 * the error card and the loading view, all required.
 */
public final class FragmentAlbumDetailBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final FastScrollerView fastScroller;

    @NonNull
    public final ErrorCardView errorLayout;

    @NonNull
    public final ProgressBar loadingView;

    /**
     * Private, so instances come only from bind, which has already found every argument non-null.
     */
    private FragmentAlbumDetailBinding(@NonNull FrameLayout rootView,
            @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView recyclerView,
            @NonNull FastScrollerView fastScroller, @NonNull ErrorCardView errorLayout, @NonNull ProgressBar loadingView) {
        this.rootView = rootView;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.fastScroller = fastScroller;
        this.errorLayout = errorLayout;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAlbumDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params for the
        // parent without adding the view; the optional attach follows, and a true flag needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_album_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks the children up in layout order and names the first missing one in the exception.
     */
    @NonNull
    public static FragmentAlbumDetailBinding bind(@NonNull View rootView) {
        // id holds the last ID tried, so after a break it names the missing view; e.g. if
        // swipeRefresh and recyclerView resolve but fastScroller does not, the message ends in
        // fastScroller's resource name, of the form package:id/fastScroller.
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

            // The FrameLayout cast runs only after all five lookups succeed, so a missing child is
            // reported before a wrong root type, which would throw ClassCastException here.
            return new FragmentAlbumDetailBinding((FrameLayout) rootView, swipeRefresh, recyclerView,
                    fastScroller, errorLayout, loadingView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
