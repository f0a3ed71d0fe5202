/*
 * Binds a sign-in form rooted in a ConstraintLayout to fourteen typed final fields: email and
 * password edit texts with their TextInputLayouts, three buttons, a card, a scroll view, a
 * separator, a title, a progress bar, an error card and an inner content layout. bind walks the
 * fourteen ids one by one in the order of its nested checks, and only when all are found calls the
 * private constructor, whose parameter order matches the field order. A single missing view aborts
 * the walk and raises a NullPointerException that names its id. Beyond these references the
 * binding keeps no state and reads no input.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.obberix.myphotos.common.ContentLoadingProgressBar;
import de.obberix.myphotos.common.error.ErrorCardView;

public final class SignInBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final View separator;

    /**
     * The edit text and the TextInputLayout around it are separate fields: the edit text holds the
     * entered text, while the TextInputLayout carries layout-level state such as error and hint.
     */
    @NonNull
    public final TextInputEditText emailInput;

    /**
     * An inner ConstraintLayout found through the signInContent id; it is not the root returned by
     * getRoot.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ErrorCardView errorCard;

    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final MaterialButton secondaryButton;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final TextInputLayout emailLayout;

    @NonNull
    public final TextInputEditText passwordInput;

    @NonNull
    public final TextInputLayout passwordLayout;

    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final TextView titleText;

    private SignInBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cardView, @NonNull View separator, @NonNull TextInputEditText emailInput, @NonNull ConstraintLayout contentLayout, @NonNull ErrorCardView errorCard, @NonNull MaterialButton primaryButton, @NonNull MaterialButton secondaryButton, @NonNull ScrollView scrollView, @NonNull ContentLoadingProgressBar progressBar, @NonNull TextInputLayout emailLayout, @NonNull TextInputEditText passwordInput, @NonNull TextInputLayout passwordLayout, @NonNull MaterialButton submitButton, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.separator = separator;
        this.emailInput = emailInput;
        this.contentLayout = contentLayout;
        this.errorCard = errorCard;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.scrollView = scrollView;
        this.progressBar = progressBar;
        this.emailLayout = emailLayout;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
        this.submitButton = submitButton;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SignInBinding bind(@NonNull View rootView) {
        // Updated before every one of the fourteen lookups, so on failure it names exactly the
        // view that was absent.
        int id;
        missingId: {
            id = ResIdsGroupTwo.cardView;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView != null) {
                id = ResIdsGroupTwo.separator;
                // The declared type is plain View, so this lookup only checks presence and accepts
                // any view class carrying the id.
                View separator = ViewBindings.findChildViewById(rootView, id);
                if (separator != null) {
                    id = ResIdsGroupTwo.emailInput;
                    TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
                    if (emailInput != null) {
                        id = ResIdsGroupTwo.signInContent;
                        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                        if (contentLayout != null) {
                            id = ResIdsGroupTwo.errorCard;
                            ErrorCardView errorCard = ViewBindings.findChildViewById(rootView, id);
                            if (errorCard != null) {
                                id = ResIdsGroupTwo.signInPrimaryButton;
                                // The three MaterialButton fields come from three distinct ids,
                                // signInPrimaryButton, signInSecondaryButton and submitButton;
                                // swapping two of those ids in the layout would swap the fields
                                // without any error.
                                MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
                                if (primaryButton != null) {
                                    id = ResIdsGroupTwo.signInSecondaryButton;
                                    MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
                                    if (secondaryButton != null) {
                                        id = ResIdsGroupTwo.scrollView;
                                        // ScrollView is the platform class; a NestedScrollView,
                                        // which does not extend it, would throw ClassCastException
                                        // here.
                                        ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                                        if (scrollView != null) {
                                            id = ResIdsGroupTwo.signInProgressBar;
                                            ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                                            if (progressBar != null) {
                                                id = ResIdsGroupTwo.emailLayout;
                                                TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
                                                if (emailLayout != null) {
                                                    id = ResIdsGroupTwo.passwordInput;
                                                    TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
                                                    if (passwordInput != null) {
                                                        id = ResIdsGroupTwo.passwordLayout;
                                                        TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
                                                        if (passwordLayout != null) {
                                                            id = ResIdsGroupTwo.submitButton;
                                                            MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
                                                            if (submitButton != null) {
                                                                id = ResIdsGroupTwo.signInTitle;
                                                                TextView titleText = ViewBindings.findChildViewById(rootView, id);
                                                                if (titleText != null) {
                                                                    // All fourteen views are non-null by now; only here
                                                                    // is the root cast to ConstraintLayout, so a root of
                                                                    // another type throws ClassCastException after every
                                                                    // lookup has already succeeded.
                                                                    return new SignInBinding((ConstraintLayout) rootView, cardView, separator, emailInput, contentLayout, errorCard, primaryButton, secondaryButton, scrollView, progressBar, emailLayout, passwordInput, passwordLayout, submitButton, titleText);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if the password layout is absent, the eleven earlier lookups succeed,
        // control leaves the block with id set to ResIdsGroupTwo.passwordLayout, and the message
        // ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
