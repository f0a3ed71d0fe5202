/*
 * Binds a FrameLayout root that holds a RecyclerView and its FastScrollerView: bind casts the
 * root, and the constructor looks up both children by id.
 */
package de.obberix.myphotos.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import de.obberix.myphotos.R;
import de.obberix.myphotos.feature.fastscroller.FastScrollerView;

/**
 * Binding for view_fastscroll_list_with_margin: a device event's grid and its fast scroller.
 */
public final class FragmentLocalEventDetailBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FastScrollerView fastScroller;

    private FragmentLocalEventDetailBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // findViewById checks the root and then its descendants and returns the first view with
        // the id.
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.fastScroller = rootView.findViewById(R.id.fastScroller);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLocalEventDetailBinding bind(@NonNull View rootView) {
        // The cast requires the root to be a FrameLayout; any other type throws ClassCastException
        // here.
        return new FragmentLocalEventDetailBinding((FrameLayout) rootView);
    }
}
