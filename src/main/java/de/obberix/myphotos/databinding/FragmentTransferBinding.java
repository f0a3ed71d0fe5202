/*
 * Binds the transfer screen to its LinearLayout root and three required children. inflate builds
 * the layout unattached and adds it to the parent only when asked, then hands the root to bind.
 * bind looks up the transfer bar, the cancelling line and the list in turn. The first child that
 * is missing stops the lookups and ends in a NullPointerException naming its id; the binding is
 * built only when all three are found.
 */
package de.obberix.myphotos.databinding;

import de.obberix.myphotos.R;
import de.obberix.myphotos.feature.transfer.TransferView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for fragment_transfer: the transfer bar, the line shown while transfers are cancelled and
 * the list of transfers.
 */
public final class FragmentTransferBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TransferView transferView;

    @NonNull
    public final TextView cancelingTransfersView;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentTransferBinding(@NonNull LinearLayout rootView, @NonNull TransferView transferView,
            @NonNull TextView cancelingTransfersView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.transferView = transferView;
        this.cancelingTransfersView = cancelingTransfersView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTransferBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the parent supply layout params while inflate still
        // returns the layout's own root, which bind needs.
        View root = inflater.inflate(R.layout.fragment_transfer, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks the children up in layout order and names the first missing one in the exception.
     */
    @NonNull
    public static FragmentTransferBinding bind(@NonNull View rootView) {
        int id;
        // break leaves this labelled block and skips the return, so control reaches the throw
        // while id still holds the id that was not found. For example, a missing
        // cancelingTransfersView skips the recyclerView lookup, and it is the view reported.
        missingId: {
            id = R.id.transferView;
            TransferView transferView = ViewBindings.findChildViewById(rootView, id);
            if (transferView == null) {
                break missingId;
            }

            id = R.id.cancelingTransfersView;
            TextView cancelingTransfersView = ViewBindings.findChildViewById(rootView, id);
            if (cancelingTransfersView == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new FragmentTransferBinding((LinearLayout) rootView, transferView, cancelingTransfersView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
