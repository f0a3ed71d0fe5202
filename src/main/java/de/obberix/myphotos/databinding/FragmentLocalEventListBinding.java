/*
 * Binds the event list screen: bind casts the given root to FrameLayout, and the constructor then
 * fetches six children by id with findViewById, so every field is set once bind returns. The
 * binding sets no visibility itself; it only hands out the tab bar, the list, the empty text, the
 * clustering text, the progress bar and the error card.
 */
package de.obberix.myphotos.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.TabLayout;

import de.obberix.myphotos.R;
import de.obberix.myphotos.common.error.ErrorCardView;

/**
 * Binding for fragment_local_event_list: the device's events and the views around them.
 */
public final class FragmentLocalEventListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TabLayout tabBar;
    @NonNull
    public final RecyclerView eventsRecyclerView;
    @NonNull
    public final TextView emptyLayout;
    @NonNull
    public final TextView clusteringInProgress;
    @NonNull
    public final LinearProgressIndicator progressIndicator;
    @NonNull
    public final ErrorCardView errorLayout;

    private FragmentLocalEventListBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // Each lookup is generic, so its result is cast to the field's declared type when
        // assigned; a view of another type under that id throws ClassCastException here.
        this.tabBar = rootView.findViewById(R.id.tabBar);
        this.eventsRecyclerView = rootView.findViewById(R.id.eventsRecyclerView);
        this.emptyLayout = rootView.findViewById(R.id.emptyLayout);
        this.clusteringInProgress = rootView.findViewById(R.id.clusteringInProgress);
        this.progressIndicator = rootView.findViewById(R.id.progressIndicator);
        this.errorLayout = rootView.findViewById(R.id.errorLayout);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLocalEventListBinding bind(@NonNull View rootView) {
        // A root that is not a FrameLayout fails at this cast.
        return new FragmentLocalEventListBinding((FrameLayout) rootView);
    }
}
