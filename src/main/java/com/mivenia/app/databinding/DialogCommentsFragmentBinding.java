/*
 * Binds the dialog_comments_fragment layout to typed fields. inflate builds the view tree from the
 * layout and hands its root to bind, which looks up eight child views by id and passes them, with
 * the root, to the private constructor. Every field is final and set once, so a binding stays tied
 * to the tree it was built from. Calling bind on another root yields a new, independent binding.
 * Both entry points throw if any expected child is absent, so callers never get a partly filled
 * binding.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mivenia.app.widget.AutoHidePanelRecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class DialogCommentsFragmentBinding implements ViewBinding {
    /**
     * Root of the inflated layout. bind casts the given view to LinearLayout, so a root of any
     * other type fails there with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AutoHidePanelRecyclerView parentrecyleview;

    @NonNull
    public final LinearLayout emptyCl;

    @NonNull
    public final TextView showlogin;

    @NonNull
    public final RelativeLayout editdiv;

    @NonNull
    public final ImageView useravatar;

    @NonNull
    public final LinearLayout editinputpart;

    @NonNull
    public final EditText msgedit;

    @NonNull
    public final TextView sendmsg;

    private DialogCommentsFragmentBinding(@NonNull LinearLayout rootView, @NonNull AutoHidePanelRecyclerView parentrecyleview, @NonNull LinearLayout emptyCl, @NonNull TextView showlogin, @NonNull RelativeLayout editdiv, @NonNull ImageView useravatar, @NonNull LinearLayout editinputpart, @NonNull EditText msgedit, @NonNull TextView sendmsg) {
        this.rootView = rootView;
        this.parentrecyleview = parentrecyleview;
        this.emptyCl = emptyCl;
        this.showlogin = showlogin;
        this.editdiv = editdiv;
        this.useravatar = useravatar;
        this.editinputpart = editinputpart;
        this.msgedit = msgedit;
        this.sendmsg = sendmsg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCommentsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCommentsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is not passed to the inflater, because inflating with attach set returns
        // the parent instead of the layout root. The layout is inflated detached, with the parent
        // only supplying layout params, and added by hand, so bind always receives the layout's
        // own root.
        View root = inflater.inflate(R.layout.dialog_comments_fragment, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCommentsFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id in id first, so a break out of this block leaves id naming the
        // first view that was not found. The lookups run in field order and stop at the first
        // miss.
        missingId: {
            id = R.id.parentrecyleview;
            AutoHidePanelRecyclerView parentrecyleview = ViewBindings.findChildViewById(rootView, id);
            if (parentrecyleview == null) {
                break missingId;
            }

            id = R.id.emptyCl;
            LinearLayout emptyCl = ViewBindings.findChildViewById(rootView, id);
            if (emptyCl == null) {
                break missingId;
            }

            id = R.id.showlogin;
            TextView showlogin = ViewBindings.findChildViewById(rootView, id);
            if (showlogin == null) {
                break missingId;
            }

            id = R.id.editdiv;
            RelativeLayout editdiv = ViewBindings.findChildViewById(rootView, id);
            if (editdiv == null) {
                break missingId;
            }

            id = R.id.useravatar;
            ImageView useravatar = ViewBindings.findChildViewById(rootView, id);
            if (useravatar == null) {
                break missingId;
            }

            id = R.id.editinputpart;
            LinearLayout editinputpart = ViewBindings.findChildViewById(rootView, id);
            if (editinputpart == null) {
                break missingId;
            }

            id = R.id.msgedit;
            EditText msgedit = ViewBindings.findChildViewById(rootView, id);
            if (msgedit == null) {
                break missingId;
            }

            id = R.id.sendmsg;
            TextView sendmsg = ViewBindings.findChildViewById(rootView, id);
            if (sendmsg == null) {
                break missingId;
            }

            return new DialogCommentsFragmentBinding((LinearLayout) rootView, parentrecyleview, emptyCl, showlogin, editdiv, useravatar, editinputpart, msgedit, sendmsg);
        }
        // Turns the failing id into its resource name. For example, a layout without a sendmsg
        // child passes the first seven lookups and breaks with id = R.id.sendmsg, so the exception
        // message ends with that entry's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
