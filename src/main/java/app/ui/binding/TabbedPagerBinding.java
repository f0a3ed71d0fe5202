/*
 * Binds a tabbed pager screen rooted in a ConstraintLayout: a floating add button, a TabLayout,
 * two image views and a ViewPager. bind resolves the five ids in order and returns the binding
 * only if each one is present; otherwise it throws, naming the first missing id. The binding only
 * stores the TabLayout and the ViewPager and does not link them.
 */
package app.ui.binding;

import app.res.ResIdsGroupTwo;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class TabbedPagerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FloatingActionButton addButton;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView rightImage;

    /**
     * The androidx ViewPager, not ViewPager2; a ViewPager2 with this id would fail the cast in
     * bind.
     */
    @NonNull
    public final ViewPager viewPager;

    private TabbedPagerBinding(@NonNull ConstraintLayout rootView, @NonNull FloatingActionButton addButton, @NonNull TabLayout tabLayout, @NonNull ImageView leftImage, @NonNull ImageView rightImage, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.tabLayout = tabLayout;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabbedPagerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResIdsGroupTwo.addButton;
            FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton != null) {
                id = ResIdsGroupTwo.tabLayout;
                TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
                if (tabLayout != null) {
                    id = ResIdsGroupTwo.leftImage;
                    // leftImage and rightImage share the ImageView type, so only their distinct
                    // ids tell them apart.
                    ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
                    if (leftImage != null) {
                        id = ResIdsGroupTwo.rightImage;
                        ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
                        if (rightImage != null) {
                            id = ResIdsGroupTwo.viewPager;
                            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
                            if (viewPager != null) {
                                return new TabbedPagerBinding((ConstraintLayout) rootView, addButton, tabLayout, leftImage, rightImage, viewPager);
                            }
                        }
                    }
                }
            }
        }
        // If the tab layout is missing, only the add button lookup has succeeded, and the message
        // names ResIdsGroupTwo.tabLayout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
