/*
 * Wraps the delete-project dialog layout so callers reach its two text views as fields. The static
 * bind looks the views up under an inflated root, in a fixed order, and returns an instance only
 * when both are present.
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
 * Binding for dialog_delete_project: a LinearLayout root with the subtitleView that tells
 * what goes and the titleView that deletes.
 */
public final class DialogDeleteProjectBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView subtitleView;
    @NonNull public final TextView titleView;

    private DialogDeleteProjectBinding(@NonNull LinearLayout rootView, @NonNull TextView subtitleView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDeleteProjectBinding bind(@NonNull View rootView) {
        // id always holds the id being searched, so the single throw below reports the failed one.
        // If subtitleView is missing, the exception names subtitleView and titleView is never
        // searched.
        int id = R.id.subtitleView;
        TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
        if (subtitleView != null) {
            id = R.id.titleView;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView != null) {
                // This cast requires a LinearLayout root and throws ClassCastException for any
                // other type.
                return new DialogDeleteProjectBinding((LinearLayout) rootView, subtitleView, titleView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
