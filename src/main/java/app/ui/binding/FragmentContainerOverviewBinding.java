/*
 * Wraps the container-overview layout so callers reach its tab bar, pull-to-refresh container,
 * grid, fast scroller, error card and loading view as typed fields. bind passes each id through
 * the generic find helper, which returns the typed view or throws when the id is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import de.obberix.myphotos.R;
import de.obberix.myphotos.common.error.ErrorCardView;
import de.obberix.myphotos.feature.fastscroller.FastScrollerView;

/**
 * Binding for fragment_container_overview: the overview's tabs, grid, fast scroller,
 * error card and loading view.
 */
public final class FragmentContainerOverviewBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TabLayout tabBar;
    @NonNull public final SwipeRefreshLayout swipeRefresh;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final FastScrollerView fastScroller;
    @NonNull public final ErrorCardView errorLayout;
    @NonNull public final ProgressBar loadingView;

    private FragmentContainerOverviewBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabBar,
            @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView recyclerView,
            @NonNull FastScrollerView fastScroller, @NonNull ErrorCardView errorLayout, @NonNull ProgressBar loadingView) {
        this.rootView = rootView;
        this.tabBar = tabBar;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.fastScroller = fastScroller;
        this.errorLayout = errorLayout;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContainerOverviewBinding bind(@NonNull View rootView) {
        // Java evaluates the arguments from left to right, so the views are searched in the order
        // written here. The first missing one throws before the others are searched. The root must
        // be a LinearLayout for the cast to succeed.
        return new FragmentContainerOverviewBinding((LinearLayout) rootView,
                find(rootView, R.id.tabBar), find(rootView, R.id.swipeRefresh), find(rootView, R.id.recyclerView),
                find(rootView, R.id.fastScroller), find(rootView, R.id.errorLayout), find(rootView, R.id.loadingView));
    }

    /**
     * T is inferred from the constructor parameter each call fills in, and there is no type check
     * inside this method. If the view found has the wrong type, the ClassCastException appears at
     * the call site in bind, not here.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }
}
