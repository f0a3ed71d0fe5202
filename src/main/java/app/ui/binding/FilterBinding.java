/*
 * Binds a filter layout whose root is a LinearLayout and exposes fourteen children as typed public
 * fields: a title, a subtitle, a divider, a chip row, a chip group and nine Chip views. bind is
 * the only way to build an instance. It resolves the children through the androidx ViewBindings
 * helper in a fixed order, stops at the first one that is missing, and reports that one by
 * resource name. getRoot returns the same LinearLayout that was passed to bind.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class FilterBinding implements ViewBinding {
    /**
     * Stored already cast, so getRoot can return the LinearLayout type instead of a plain View.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Chip chipAll;

    @NonNull
    public final Chip chipArchived;

    @NonNull
    public final Chip chipFavorites;

    @NonNull
    public final Chip chipLabeled;

    @NonNull
    public final LinearLayout chipRow;

    @NonNull
    public final Chip chipOffline;

    @NonNull
    public final Chip chipRecent;

    @NonNull
    public final Chip chipShared;

    @NonNull
    public final ChipGroup chipGroup;

    @NonNull
    public final Chip chipStarred;

    @NonNull
    public final Chip chipSynced;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView titleView;

    /**
     * Private so that instances come only from bind. The parameters follow the lookup order in
     * bind, which differs from the field declaration order, so arguments must be passed
     * positionally with care.
     */
    private FilterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout chipRow,
        @NonNull View divider, @NonNull TextView titleView, @NonNull TextView subtitleView,
        @NonNull Chip chipAll, @NonNull Chip chipRecent, @NonNull Chip chipFavorites,
        @NonNull Chip chipShared, @NonNull Chip chipArchived, @NonNull ChipGroup chipGroup,
        @NonNull Chip chipStarred, @NonNull Chip chipLabeled, @NonNull Chip chipOffline,
        @NonNull Chip chipSynced) {
        this.rootView = rootView;
        this.chipAll = chipAll;
        this.chipArchived = chipArchived;
        this.chipFavorites = chipFavorites;
        this.chipLabeled = chipLabeled;
        this.chipRow = chipRow;
        this.chipOffline = chipOffline;
        this.chipRecent = chipRecent;
        this.chipShared = chipShared;
        this.chipGroup = chipGroup;
        this.chipStarred = chipStarred;
        this.chipSynced = chipSynced;
        this.divider = divider;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Uses a covariant return type, so callers get a LinearLayout without casting.
        return rootView;
    }

    @NonNull
    public static FilterBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its id.
        int id;
        missingId: {
            id = ResIdsGroupTwo.chipRow;
            // The androidx helper returns null when no view with this id exists below rootView,
            // and that null is what triggers the break. A view of the wrong class is not caught
            // here; it fails the cast with a ClassCastException instead.
            LinearLayout chipRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (chipRow == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.divider;
            // Kept as a plain View, so any widget class is accepted for this id.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.filterTitle;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.filterSubtitle;
            TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            // The nine chips are checked in a fixed sequence. If, for example, chipAll is present
            // but chipRecent is absent, the loop exits here with id set to the chipRecent id, and
            // the later chips are never looked up.
            id = ResIdsGroupTwo.chipAll;
            Chip chipAll = (Chip) ViewBindings.findChildViewById(rootView, id);
            if (chipAll == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.chipRecent;
            Chip chipRecent = (Chip) ViewBindings.findChildViewById(rootView, id);
            if (chipRecent == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.chipFavorites;
            Chip chipFavorites = (Chip) ViewBindings.findChildViewById(rootView, id);
            if (chipFavorites == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.chipShared;
            Chip chipShared = (Chip) ViewBindings.findChildViewById(rootView, id);
            if (chipShared == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.chipArchived;
            Chip chipArchived = (Chip) ViewBindings.findChildViewById(rootView, id);
            if (chipArchived == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.chipGroup;
            // The chip group is resolved in the middle of the chip sequence. A missing group is
            // reported before any of the four chips checked after it.
            ChipGroup chipGroup = (ChipGroup) ViewBindings.findChildViewById(rootView, id);
            if (chipGroup == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.chipStarred;
            Chip chipStarred = (Chip) ViewBindings.findChildViewById(rootView, id);
            if (chipStarred == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.chipLabeled;
            Chip chipLabeled = (Chip) ViewBindings.findChildViewById(rootView, id);
            if (chipLabeled == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.chipOffline;
            Chip chipOffline = (Chip) ViewBindings.findChildViewById(rootView, id);
            if (chipOffline == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.chipSynced;
            Chip chipSynced = (Chip) ViewBindings.findChildViewById(rootView, id);
            if (chipSynced == null) {
                break missingId;
            }

            // rootView is cast only after all fourteen lookups succeed. A root that is not a
            // LinearLayout therefore fails with a ClassCastException rather than the missing-view
            // error.
            return new FilterBinding((LinearLayout) rootView, chipRow, divider, titleView,
                subtitleView, chipAll, chipRecent, chipFavorites, chipShared, chipArchived,
                chipGroup, chipStarred, chipLabeled, chipOffline, chipSynced);
        }
        // id holds the first lookup that failed. Only one missing view is reported per call, even
        // when several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
