/*
 * Binds the signed-out navigation header, resolving its login and register buttons under a
 * LinearLayout root. Only bind is offered and both buttons are required: the first one absent ends
 * binding with a NullPointerException that carries its resource name.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.obberix.myphotos.R;

/**
 * Binding for layout_nav_header_logged_out: the login and register buttons.
 */
public final class LayoutNavHeaderLoggedOutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton loginButton;

    @NonNull
    public final MaterialButton registerButton;

    private LayoutNavHeaderLoggedOutBinding(@NonNull LinearLayout rootView,
        @NonNull MaterialButton loginButton, @NonNull MaterialButton registerButton) {
        this.rootView = rootView;
        this.loginButton = loginButton;
        this.registerButton = registerButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNavHeaderLoggedOutBinding bind(@NonNull View rootView) {
        // After a break, id is loginButton when the first lookup failed and registerButton when
        // only the second did, since each assignment comes before its lookup.
        int id;
        missingId: {
            id = R.id.loginButton;
            MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.registerButton;
            MaterialButton registerButton = ViewBindings.findChildViewById(rootView, id);
            if (registerButton == null) {
                break missingId;
            }

            // The cast comes after both lookups, so a wrong root type throws ClassCastException
            // only when both buttons exist.
            return new LayoutNavHeaderLoggedOutBinding((LinearLayout) rootView, loginButton, registerButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
