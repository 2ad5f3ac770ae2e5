/*
 * Gives typed access to the root LinearLayout and eight child views of the activity_main2 layout,
 * so callers can reach them without repeated lookups. Both inflate overloads end in bind. bind
 * looks up each view by its id in a fixed order and either builds the binding from all of them or
 * throws at the first one it cannot find. Every field is final and set once in the private
 * constructor, so a binding always points into the single view tree it was bound to.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityMain2Binding implements ViewBinding {
    /**
     * The view passed to bind, returned by getRoot for the caller to put on screen; unlike the
     * other fields it is not looked up by id.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout mainContainer;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final TextView tabHome;

    @NonNull
    public final TextView tabExplore;

    @NonNull
    public final TextView tabShort;

    @NonNull
    public final TextView tabSocial;

    @NonNull
    public final TextView tabChat;

    @NonNull
    public final TextView tabMine;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private ActivityMain2Binding(@NonNull LinearLayout rootView, @NonNull FrameLayout mainContainer, @NonNull LinearLayout bottomBar, @NonNull TextView tabHome, @NonNull TextView tabExplore, @NonNull TextView tabShort, @NonNull TextView tabSocial, @NonNull TextView tabChat, @NonNull TextView tabMine) {
        this.rootView = rootView;
        this.mainContainer = mainContainer;
        this.bottomBar = bottomBar;
        this.tabHome = tabHome;
        this.tabExplore = tabExplore;
        this.tabShort = tabShort;
        this.tabSocial = tabSocial;
        this.tabChat = tabChat;
        this.tabMine = tabMine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false still lets the inflater use parent to build the root's layout parameters,
        // while attaching is left to the explicit addView below so it happens exactly once.
        View root = inflater.inflate(R.layout.activity_main2, parent, false);
        // When attachToParent is true the caller must pass a non-null parent, since addView is
        // called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMain2Binding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before its lookup, so when a lookup returns null and breaks out
        // of this block, id still holds the id of the missing view; the return at the end is
        // reached only when all eight were found.
        missingId: {
            id = R.id.mainContainer;
            FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
            if (mainContainer == null) {
                break missingId;
            }

            id = R.id.bottomBar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.tabHome;
            TextView tabHome = ViewBindings.findChildViewById(rootView, id);
            if (tabHome == null) {
                break missingId;
            }

            id = R.id.tabExplore;
            TextView tabExplore = ViewBindings.findChildViewById(rootView, id);
            if (tabExplore == null) {
                break missingId;
            }

            id = R.id.tabShort;
            TextView tabShort = ViewBindings.findChildViewById(rootView, id);
            if (tabShort == null) {
                break missingId;
            }

            id = R.id.tabSocial;
            TextView tabSocial = ViewBindings.findChildViewById(rootView, id);
            if (tabSocial == null) {
                break missingId;
            }

            id = R.id.tabChat;
            TextView tabChat = ViewBindings.findChildViewById(rootView, id);
            if (tabChat == null) {
                break missingId;
            }

            id = R.id.tabMine;
            TextView tabMine = ViewBindings.findChildViewById(rootView, id);
            if (tabMine == null) {
                break missingId;
            }

            // The cast expects the layout's root to be a LinearLayout; any other root type fails
            // here with a ClassCastException instead of the missing-view error.
            return new ActivityMain2Binding((LinearLayout) rootView, mainContainer, bottomBar, tabHome, tabExplore, tabShort, tabSocial, tabChat, tabMine);
        }
        // getResourceName turns the numeric id into its full resource name, of the form
        // package:id/entry, so the exception message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
