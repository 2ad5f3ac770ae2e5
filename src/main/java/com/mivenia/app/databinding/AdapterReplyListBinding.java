/*
 * Binds the adapter_reply_list layout, a LinearLayout row with eight typed child views; unlike the
 * comment row binding above, it has no reply controls and no nested list. inflate builds the row
 * and passes it to bind. bind resolves each child by id in declaration order and either returns a
 * binding with every field non-null or throws a NullPointerException naming the first id it could
 * not find.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class AdapterReplyListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivProfile;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final ImageView ivLevel;

    /**
     * Declared as TextView despite its prefix, so any view bound here must be a TextView or a
     * subclass of it.
     */
    @NonNull
    public final TextView ivOwnerTag;

    @NonNull
    public final TextView tvComment;

    @NonNull
    public final TextView tvDateTime;

    @NonNull
    public final ImageView ivLove;

    @NonNull
    public final TextView tvLikeCount;

    private AdapterReplyListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivProfile, @NonNull TextView tvName, @NonNull ImageView ivLevel, @NonNull TextView ivOwnerTag, @NonNull TextView tvComment, @NonNull TextView tvDateTime, @NonNull ImageView ivLove, @NonNull TextView tvLikeCount) {
        this.rootView = rootView;
        this.ivProfile = ivProfile;
        this.tvName = tvName;
        this.ivLevel = ivLevel;
        this.ivOwnerTag = ivOwnerTag;
        this.tvComment = tvComment;
        this.tvDateTime = tvDateTime;
        this.ivLove = ivLove;
        this.tvLikeCount = tvLikeCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterReplyListBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attachment, so the row comes back detached and without
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterReplyListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates against parent for layout params and attaches only through addView below, so
        // the result is always the row root. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.adapter_reply_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterReplyListBinding bind(@NonNull View rootView) {
        int id;
        // A missing view breaks out of this block with id left at that view's id. Example:
        // ivProfile and tvName present but ivLevel absent stops with id equal to R.id.ivLevel, and
        // the remaining five lookups are skipped.
        missingId: {
            id = R.id.ivProfile;
            // The generic result is cast to ImageView at assignment, so a view of another class
            // under this id throws ClassCastException, not the NullPointerException below.
            ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
            if (ivProfile == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.ivLevel;
            ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
            if (ivLevel == null) {
                break missingId;
            }

            id = R.id.ivOwnerTag;
            TextView ivOwnerTag = ViewBindings.findChildViewById(rootView, id);
            if (ivOwnerTag == null) {
                break missingId;
            }

            id = R.id.tvComment;
            TextView tvComment = ViewBindings.findChildViewById(rootView, id);
            if (tvComment == null) {
                break missingId;
            }

            id = R.id.tvDateTime;
            TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
            if (tvDateTime == null) {
                break missingId;
            }

            id = R.id.ivLove;
            ImageView ivLove = ViewBindings.findChildViewById(rootView, id);
            if (ivLove == null) {
                break missingId;
            }

            id = R.id.tvLikeCount;
            TextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
            if (tvLikeCount == null) {
                break missingId;
            }

            // Only reached after all eight lookups returned non-null; the root must also be a
            // LinearLayout for this cast.
            return new AdapterReplyListBinding((LinearLayout) rootView, ivProfile, tvName, ivLevel, ivOwnerTag, tvComment, tvDateTime, ivLove, tvLikeCount);
        }
        // Converts the failing id into its package:type/entry resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
