/*
 * Wraps the fragment_moive_list layout, whose root is a CoordinatorLayout, in typed fields: an app
 * bar, two RecyclerViews, a tips text, a floating area with its text, an expanded area, a
 * text-based fab and two nested bindings for the empty view and the selection header. inflate
 * builds the view tree and hands it to bind. bind checks the ten children in declaration order and
 * either returns a fully populated instance or throws for the first child it cannot find. The
 * fields are final and set only once, in the private constructor.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class FragmentMoiveListBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout toolbar2;

    @NonNull
    public final RecyclerView adImagesRV;

    @NonNull
    public final TextView selectiontips;

    @NonNull
    public final RecyclerView videosListview;

    @NonNull
    public final LayoutEmptyViewBinding emptyview;

    @NonNull
    public final FrameLayout floatingLayout;

    @NonNull
    public final LinearLayout expendedLayout;

    @NonNull
    public final TextView floatingText;

    @NonNull
    public final LayoutSelectionHeaderBinding expendedSelectionHeader;

    @NonNull
    public final TextView fab;

    /**
     * The constructor is private, so bind is the only way to create an instance, and no instance
     * exists without every view.
     */
    private FragmentMoiveListBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout toolbar2, @NonNull RecyclerView adImagesRV, @NonNull TextView selectiontips, @NonNull RecyclerView videosListview, @NonNull LayoutEmptyViewBinding emptyview, @NonNull FrameLayout floatingLayout, @NonNull LinearLayout expendedLayout, @NonNull TextView floatingText, @NonNull LayoutSelectionHeaderBinding expendedSelectionHeader, @NonNull TextView fab) {
        this.rootView = rootView;
        this.toolbar2 = toolbar2;
        this.adImagesRV = adImagesRV;
        this.selectiontips = selectiontips;
        this.videosListview = videosListview;
        this.emptyview = emptyview;
        this.floatingLayout = floatingLayout;
        this.expendedLayout = expendedLayout;
        this.floatingText = floatingText;
        this.expendedSelectionHeader = expendedSelectionHeader;
        this.fab = fab;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMoiveListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMoiveListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is left to the addView call below, so the parent only supplies layout
        // parameters here. Passing attachToParent as true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_moive_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMoiveListBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block stands in for ten separate throw sites. Any null lookup breaks out
        // with id still set to that view's id, and the code after the block turns it into an
        // error. A successful pass returns from inside the block and never reaches that code.
        missingId: {
            id = R.id.toolbar2;
            AppBarLayout toolbar2 = ViewBindings.findChildViewById(rootView, id);
            if (toolbar2 == null) {
                break missingId;
            }

            id = R.id.adImagesRV;
            RecyclerView adImagesRV = ViewBindings.findChildViewById(rootView, id);
            if (adImagesRV == null) {
                break missingId;
            }

            id = R.id.selectiontips;
            TextView selectiontips = ViewBindings.findChildViewById(rootView, id);
            if (selectiontips == null) {
                break missingId;
            }

            id = R.id.videosListview;
            RecyclerView videosListview = ViewBindings.findChildViewById(rootView, id);
            if (videosListview == null) {
                break missingId;
            }

            id = R.id.emptyview;
            View emptyview_ = ViewBindings.findChildViewById(rootView, id);
            if (emptyview_ == null) {
                break missingId;
            }
            // The empty-view child gets its own binding, so its inner views are checked as well. A
            // failure there ends this bind too.
            LayoutEmptyViewBinding emptyview = LayoutEmptyViewBinding.bind(emptyview_);

            id = R.id.floatingLayout;
            FrameLayout floatingLayout = ViewBindings.findChildViewById(rootView, id);
            if (floatingLayout == null) {
                break missingId;
            }

            id = R.id.expendedLayout;
            LinearLayout expendedLayout = ViewBindings.findChildViewById(rootView, id);
            if (expendedLayout == null) {
                break missingId;
            }

            id = R.id.floatingText;
            TextView floatingText = ViewBindings.findChildViewById(rootView, id);
            if (floatingText == null) {
                break missingId;
            }

            // The snake-case id expended_selection_header backs the camel-case field
            // expendedSelectionHeader. A rename in the layout has to be made here as well.
            id = R.id.expended_selection_header;
            View expendedSelectionHeader_ = ViewBindings.findChildViewById(rootView, id);
            if (expendedSelectionHeader_ == null) {
                break missingId;
            }
            // The header child is wrapped in a nested LayoutSelectionHeaderBinding instead of
            // being stored as a plain view, so callers reach its inner views through that object.
            LayoutSelectionHeaderBinding expendedSelectionHeader = LayoutSelectionHeaderBinding.bind(expendedSelectionHeader_);

            id = R.id.fab;
            TextView fab = ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }

            // The argument order must match the constructor parameters. The root must be a
            // CoordinatorLayout, or this cast throws ClassCastException.
            return new FragmentMoiveListBinding((CoordinatorLayout) rootView, toolbar2, adImagesRV, selectiontips, videosListview, emptyview, floatingLayout, expendedLayout, floatingText, expendedSelectionHeader, fab);
        }
        // Reached only after a break. For example, a layout without floatingText leaves id as
        // R.id.floatingText, and the exception message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
