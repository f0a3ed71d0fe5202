/*
 * Binds the licence list layout, whose root is itself the RecyclerView: bind casts the given view,
 * so a root of any other type throws ClassCastException, and one object serves as both root and
 * recyclerView.
 */
package de.obberix.myphotos.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the licence list: the list_only layout, whose root is the recyclerView.
 */
public final class FragmentLicenceListBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentLicenceListBinding(@NonNull RecyclerView rootView) {
        this.rootView = rootView;
        // Same object as rootView; no child lookup is made.
        this.recyclerView = rootView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLicenceListBinding bind(@NonNull View rootView) {
        return new FragmentLicenceListBinding((RecyclerView) rootView);
    }
}
