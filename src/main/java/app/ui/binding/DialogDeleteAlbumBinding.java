/*
 * Wraps the delete-album dialog layout so callers reach its views as typed fields instead of
 * looking them up by id. The only way to get an instance is the static bind, which finds titleText
 * under a root that has already been inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obberix.myphotos.R;

/**
 * Binding for dialog_delete_album: a LinearLayout root with the titleText that deletes.
 */
public final class DialogDeleteAlbumBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView titleText;

    private DialogDeleteAlbumBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDeleteAlbumBinding bind(@NonNull View rootView) {
        TextView titleText = ViewBindings.findChildViewById(rootView, R.id.titleText);
        // A missing titleText stops bind with an exception that carries the id's full resource
        // name, so no binding ever holds a null view.
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.titleText)));
        }
        // The root must be the layout's own LinearLayout; any other root type fails this cast with
        // a ClassCastException.
        return new DialogDeleteAlbumBinding((LinearLayout) rootView, titleText);
    }
}
