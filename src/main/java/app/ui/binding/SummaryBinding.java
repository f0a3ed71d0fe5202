/*
 * Binds a summary layout with a LinearLayout root and exposes eleven children as typed fields: a
 * divider, eight TextView fields and two LinearLayout columns. bind resolves them through
 * BindingViews.findChild in a fixed order, starting with the divider and ending with the columns.
 * It throws with the resource name of the first child missing and otherwise returns a holder whose
 * fields are final.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import bindingcore.BindingViews;
import bindingcore.LayoutBinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class SummaryBinding implements LayoutBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView apertureView;

    @NonNull
    public final TextView cameraView;

    @NonNull
    public final TextView dateView;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView isoView;

    @NonNull
    public final LinearLayout leftColumn;

    @NonNull
    public final TextView lensView;

    @NonNull
    public final LinearLayout rightColumn;

    @NonNull
    public final TextView shutterView;

    @NonNull
    public final TextView sizeView;

    @NonNull
    public final TextView titleView;

    /**
     * The parameters mirror bind's lookup order, with the divider first and the two columns last,
     * rather than the field order.
     */
    private SummaryBinding(@NonNull LinearLayout rootView, @NonNull View divider,
        @NonNull TextView titleView, @NonNull TextView dateView, @NonNull TextView sizeView,
        @NonNull TextView cameraView, @NonNull TextView lensView, @NonNull TextView apertureView,
        @NonNull TextView shutterView, @NonNull TextView isoView,
        @NonNull LinearLayout leftColumn, @NonNull LinearLayout rightColumn) {
        this.rootView = rootView;
        this.apertureView = apertureView;
        this.cameraView = cameraView;
        this.dateView = dateView;
        this.divider = divider;
        this.isoView = isoView;
        this.leftColumn = leftColumn;
        this.lensView = lensView;
        this.rightColumn = rightColumn;
        this.shutterView = shutterView;
        this.sizeView = sizeView;
        this.titleView = titleView;
    }

    @NonNull
    public static SummaryBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its id.
        int id;
        missingId: {
            // The divider is looked up first. If it is absent, its id is the one reported, even
            // when every text view is missing too.
            id = ResIdsGroupTwo.divider;
            View divider = BindingViews.findChild(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.summaryTitle;
            TextView titleView = (TextView) BindingViews.findChild(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // Each text view is checked before the next is attempted, so in a layout missing both
            // the date and size views only the date view's id appears in the exception.
            id = ResIdsGroupTwo.dateView;
            TextView dateView = (TextView) BindingViews.findChild(rootView, id);
            if (dateView == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.sizeView;
            TextView sizeView = (TextView) BindingViews.findChild(rootView, id);
            if (sizeView == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.cameraView;
            TextView cameraView = (TextView) BindingViews.findChild(rootView, id);
            if (cameraView == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.lensView;
            TextView lensView = (TextView) BindingViews.findChild(rootView, id);
            if (lensView == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.apertureView;
            TextView apertureView = (TextView) BindingViews.findChild(rootView, id);
            if (apertureView == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.shutterView;
            TextView shutterView = (TextView) BindingViews.findChild(rootView, id);
            if (shutterView == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.isoView;
            TextView isoView = (TextView) BindingViews.findChild(rootView, id);
            if (isoView == null) {
                break missingId;
            }

            // The two column layouts are looked up after all the text views. When a column and a
            // text view are both missing, the text view is the one reported.
            id = ResIdsGroupTwo.leftColumn;
            LinearLayout leftColumn = (LinearLayout) BindingViews.findChild(rootView, id);
            if (leftColumn == null) {
                break missingId;
            }

            id = ResIdsGroupTwo.rightColumn;
            LinearLayout rightColumn = (LinearLayout) BindingViews.findChild(rootView, id);
            if (rightColumn == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout only after all eleven lookups succeed, so a
            // different root class throws a ClassCastException at this point.
            return new SummaryBinding((LinearLayout) rootView, divider, titleView, dateView,
                sizeView, cameraView, lensView, apertureView, shutterView, isoView, leftColumn,
                rightColumn);
        }
        // Reached only via break, with id left at the first failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
