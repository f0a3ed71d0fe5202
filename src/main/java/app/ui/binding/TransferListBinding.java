/*
 * Binds a transfer list screen rooted in a ConstraintLayout: a header text, a RecyclerView and a
 * TransferView, each in a final field. bind resolves the three ids in order and builds the binding
 * only if all are found; otherwise it throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obberix.myphotos.feature.transfer.TransferView;

public final class TransferListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * findChildViewById only returns View subclasses, so TransferView must extend View, and the
     * view carrying this id must be a TransferView for the cast in bind to pass.
     */
    @NonNull
    public final TransferView transferView;

    private TransferListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView headerText, @NonNull RecyclerView recyclerView, @NonNull TransferView transferView) {
        this.rootView = rootView;
        this.headerText = headerText;
        this.recyclerView = recyclerView;
        this.transferView = transferView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TransferListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResIdsGroupTwo.headerText;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText != null) {
                id = ResIdsGroupTwo.recyclerView;
                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    id = ResIdsGroupTwo.transferView;
                    TransferView transferView = ViewBindings.findChildViewById(rootView, id);
                    if (transferView != null) {
                        return new TransferListBinding((ConstraintLayout) rootView, headerText, recyclerView, transferView);
                    }
                }
            }
        }
        // With a header present but no RecyclerView, id still holds ResIdsGroupTwo.recyclerView,
        // so that name is reported and the transfer view is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
