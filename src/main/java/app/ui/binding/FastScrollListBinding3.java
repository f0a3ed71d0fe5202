/*
 * Binds a LinearLayout screen with an error card, a fast scroller, a plain View, a RecyclerView
 * and header and footer TextViews. bind looks up the six children one after another, each only if
 * the one before was found, tracking the ID being tried. If all are found, it builds the binding
 * from the cast root; at the first miss, it throws a NullPointerException naming that ID.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obberix.myphotos.common.error.ErrorCardView;
import de.obberix.myphotos.feature.fastscroller.FastScrollerView;

public final class FastScrollListBinding3 implements ViewBinding {
    /**
     * ErrorCardView and FastScrollerView are imported types. The views at their IDs must be
     * instances of them or the casts in bind throw ClassCastException.
     */
    @NonNull public final ErrorCardView errorCardView;
    @NonNull public final FastScrollerView fastScroller;
    /**
     * Held as a plain View, so any widget class at this ID is accepted.
     */
    @NonNull public final View emptyView;
    @NonNull public final RecyclerView listView;
    @NonNull public final TextView headerView;
    @NonNull public final TextView footerView;
    @NonNull private final LinearLayout rootView;

    /**
     * Parameter order matches the lookup order in bind; headerView and footerView share the
     * TextView type, so swapping them would compile unnoticed.
     */
    private FastScrollListBinding3(@NonNull final LinearLayout rootView,
            @NonNull final ErrorCardView errorCardView,
            @NonNull final FastScrollerView fastScroller,
            @NonNull final View emptyView,
            @NonNull final RecyclerView listView,
            @NonNull final TextView headerView,
            @NonNull final TextView footerView) {
        this.rootView = rootView;
        this.errorCardView = errorCardView;
        this.fastScroller = fastScroller;
        this.emptyView = emptyView;
        this.listView = listView;
        this.headerView = headerView;
        this.footerView = footerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root must be a LinearLayout, and the cast happens only after all six lookups succeed.
     */
    @NonNull
    public static FastScrollListBinding3 bind(@NonNull final View view) {
        // T1 names the error card here, while other bindings in this package use the same constant
        // for TextViews. Lookups are scoped to the given root, so each layout decides what sits at
        // that ID.
        final int errorCardViewId = ResIdsGroupTwo.T1;
        // ID of the last view looked up, reported if that view is missing
        int missingViewId = errorCardViewId;
        final ErrorCardView errorCardView = (ErrorCardView) ViewBindings.findChildViewById(view, errorCardViewId);
        if (errorCardView != null) {
            final int fastScrollerId = ResIdsGroupTwo.s2;
            missingViewId = fastScrollerId;
            final FastScrollerView fastScroller = (FastScrollerView) ViewBindings.findChildViewById(view, fastScrollerId);
            if (fastScroller != null) {
                final int emptyViewId = ResIdsGroupTwo.I2;
                missingViewId = emptyViewId;
                final View emptyView = ViewBindings.findChildViewById(view, emptyViewId);
                if (emptyView != null) {
                    final int listViewId = ResIdsGroupTwo.x5;
                    missingViewId = listViewId;
                    // Only the RecyclerView type is checked. bind sets no adapter or layout
                    // manager on it.
                    final RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(view, listViewId);
                    if (listView != null) {
                        final int headerViewId = ResIdsGroupTwo.C6;
                        missingViewId = headerViewId;
                        final TextView headerView = (TextView) ViewBindings.findChildViewById(view, headerViewId);
                        if (headerView != null) {
                            final int footerViewId = ResIdsGroupTwo.X6;
                            missingViewId = footerViewId;
                            final TextView footerView = (TextView) ViewBindings.findChildViewById(view, footerViewId);
                            if (footerView != null) {
                                return new FastScrollListBinding3((LinearLayout) view,
                                        errorCardView,
                                        fastScroller,
                                        emptyView,
                                        listView,
                                        headerView,
                                        footerView);
                            }
                        }
                    }
                }
            }
        }
        // Example: the error card, scroller and empty view are found but there is no RecyclerView.
        // missingViewId stays at x5, the message names x5's resource, and the header and footer
        // are never looked up.
        final String missingViewName = view.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }

}
