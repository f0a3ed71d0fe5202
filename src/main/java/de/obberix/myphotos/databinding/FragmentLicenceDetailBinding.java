/*
 * Binds the licence detail screen: bind finds the text view among the root's children by id,
 * throws when it is missing, and otherwise casts the root to ScrollView and keeps both views.
 */
package de.obberix.myphotos.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.obberix.myphotos.R;

/**
 * Binding for fragment_licence_detail: a ScrollView root with the licence's textView.
 */
public final class FragmentLicenceDetailBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView textView;

    private FragmentLicenceDetailBinding(@NonNull ScrollView rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLicenceDetailBinding bind(@NonNull View rootView) {
        TextView textView = ViewBindings.findChildViewById(rootView, R.id.textView);
        if (textView == null) {
            // getResourceName turns the numeric id into its resource name, so the exception text
            // names the missing view instead of a bare number.
            String missingId = rootView.getResources().getResourceName(R.id.textView);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new FragmentLicenceDetailBinding((ScrollView) rootView, textView);
    }
}
