/*
 * Gives typed access to the views of an inflated folder picker screen whose root is a FrameLayout.
 * bind looks up five required children in a fixed order, each lookup nested inside the success of
 * the one before. Only the innermost branch builds the binding, and any missing view falls through
 * to a single exception at the end.
 */
package de.obberix.myphotos.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obberix.myphotos.R;
import de.obberix.myphotos.common.error.ErrorCardView;

/**
 * Binding for fragment_device_folders_picker: the folder grid in a swipe-to-refresh container, the
 * empty text, the error card and the loading indicator, all required.
 */
public final class FragmentDeviceFoldersPickerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView emptyLayout;

    @NonNull
    public final ErrorCardView errorLayout;

    @NonNull
    public final ProgressBar loadingView;

    private FragmentDeviceFoldersPickerBinding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull RecyclerView recyclerView, @NonNull TextView emptyLayout, @NonNull ErrorCardView errorLayout,
            @NonNull ProgressBar loadingView) {
        this.rootView = rootView;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.emptyLayout = emptyLayout;
        this.errorLayout = errorLayout;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeviceFoldersPickerBinding bind(@NonNull View rootView) {
        // id is updated before every lookup, so when a branch is skipped it still holds the id of
        // the view that was not found.
        int id = R.id.swipeRefresh;
        SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
        // Each lookup is a separate search under rootView. The nesting only fixes the order and
        // stops at the first failure.
        if (swipeRefresh != null) {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = R.id.emptyLayout;
                TextView emptyLayout = ViewBindings.findChildViewById(rootView, id);
                if (emptyLayout != null) {
                    id = R.id.errorLayout;
                    ErrorCardView errorLayout = ViewBindings.findChildViewById(rootView, id);
                    if (errorLayout != null) {
                        id = R.id.loadingView;
                        ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
                        if (loadingView != null) {
                            // Only this innermost branch returns, and the cast requires a
                            // FrameLayout root.
                            return new FragmentDeviceFoldersPickerBinding((FrameLayout) rootView, swipeRefresh,
                                    recyclerView, emptyLayout, errorLayout, loadingView);
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup returned null. For example, with the grid present but
        // emptyLayout missing, id is R.id.emptyLayout and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
