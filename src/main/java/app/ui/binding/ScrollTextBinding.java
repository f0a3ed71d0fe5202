/*
 * Binds a layout whose root is a ScrollView, not a ConstraintLayout, to its single TextView found
 * by the scrollText ID.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import app.res.ResIdsGroupTwo;

/**
 * Root {@link ScrollView} holding a single {@link TextView}.
 */
public final class ScrollTextBinding implements ViewBinding {

    @NonNull
    private final ScrollView root;

    @NonNull
    public final TextView textView;

    private ScrollTextBinding(@NonNull ScrollView root, @NonNull TextView textView) {
        this.root = root;
        this.textView = textView;
    }

    @NonNull
    public static ScrollTextBinding bind(@NonNull View view) {
        int id = ResIdsGroupTwo.scrollText;
        TextView textView = ViewBindings.findChildViewById(view, id);
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + view.getResources().getResourceName(id));
        }
        // A root of any type other than ScrollView throws ClassCastException here, after the
        // TextView was found.
        return new ScrollTextBinding((ScrollView) view, textView);
    }

    /**
     * Returns ScrollView, narrowing the ViewBinding return type so callers can use scroll methods
     * without a cast.
     */
    @NonNull
    @Override
    public ScrollView getRoot() {
        return root;
    }
}
