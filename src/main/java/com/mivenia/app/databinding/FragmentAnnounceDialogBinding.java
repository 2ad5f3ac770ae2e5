/*
 * Binds the fragment_announce_dialog view tree to typed fields for its FrameLayout root and five
 * children. The inflate overloads create the tree and hand it to bind. bind checks each id in turn
 * and throws on the first one it cannot find, so a returned binding never holds a null view.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class FragmentAnnounceDialogBinding implements ViewBinding {
    /**
     * bind casts the root to FrameLayout, so the layout's top element must be a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * rvTop and rvNav are two distinct RecyclerViews. Each one needs its own adapter, because bind
     * finds each by its own id.
     */
    @NonNull
    public final RecyclerView rvTop;

    @NonNull
    public final ImageButton btnClose;

    @NonNull
    public final RecyclerView rvNav;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvExtend;

    private FragmentAnnounceDialogBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvTop, @NonNull ImageButton btnClose, @NonNull RecyclerView rvNav, @NonNull TextView tvContent, @NonNull TextView tvExtend) {
        this.rootView = rootView;
        this.rvTop = rvTop;
        this.btnClose = btnClose;
        this.rvNav = rvNav;
        this.tvContent = tvContent;
        this.tvExtend = tvExtend;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAnnounceDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAnnounceDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root, not parent; parent only
        // supplies LayoutParams and is attached to manually below.
        View root = inflater.inflate(R.layout.fragment_announce_dialog, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAnnounceDialogBinding bind(@NonNull View rootView) {
        int id;
        // The first null lookup breaks out with id still set to that view's id; only when all five
        // lookups succeed does the return run.
        missingId: {
            id = R.id.rvTop;
            RecyclerView rvTop = ViewBindings.findChildViewById(rootView, id);
            if (rvTop == null) {
                break missingId;
            }

            id = R.id.btnClose;
            ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.rvNav;
            RecyclerView rvNav = ViewBindings.findChildViewById(rootView, id);
            if (rvNav == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tvExtend;
            TextView tvExtend = ViewBindings.findChildViewById(rootView, id);
            if (tvExtend == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new FragmentAnnounceDialogBinding((FrameLayout) rootView, rvTop, btnClose, rvNav, tvContent, tvExtend);
        }
        // For example, a layout without tvExtend passes the first four checks and reports a name
        // of the form package:id/tvExtend.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
