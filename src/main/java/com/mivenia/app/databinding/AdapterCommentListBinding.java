/*
 * Binds the adapter_comment_list layout, a LinearLayout row, and exposes twelve of its child views
 * as typed public fields, including a nested RecyclerView and a plain View. The inflate overloads
 * build the row and delegate to bind. bind resolves the children one by one in a fixed order and
 * stops at the first absent id with a NullPointerException that names it, so a returned binding
 * has every field set.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class AdapterCommentListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivProfile;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final ImageView ivLevel;

    /**
     * Declared as TextView despite its prefix, so code must treat it as text, and bind casts
     * whatever carries this id to TextView.
     */
    @NonNull
    public final TextView ivOwnerTag;

    @NonNull
    public final TextView tvComment;

    @NonNull
    public final TextView tvDateTime;

    @NonNull
    public final TextView tvReply;

    /**
     * Typed as plain View, so only View methods are available without a cast, and a view of any
     * class under this id will bind.
     */
    @NonNull
    public final View viewReply;

    @NonNull
    public final TextView tvViewReply;

    /**
     * A RecyclerView nested inside the row; this binding only finds it and sets no adapter or
     * layout manager on it.
     */
    @NonNull
    public final RecyclerView rvList;

    @NonNull
    public final ImageView ivLove;

    @NonNull
    public final TextView tvLikeCount;

    private AdapterCommentListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivProfile, @NonNull TextView tvName, @NonNull ImageView ivLevel, @NonNull TextView ivOwnerTag, @NonNull TextView tvComment, @NonNull TextView tvDateTime, @NonNull TextView tvReply, @NonNull View viewReply, @NonNull TextView tvViewReply, @NonNull RecyclerView rvList, @NonNull ImageView ivLove, @NonNull TextView tvLikeCount) {
        this.rootView = rootView;
        this.ivProfile = ivProfile;
        this.tvName = tvName;
        this.ivLevel = ivLevel;
        this.ivOwnerTag = ivOwnerTag;
        this.tvComment = tvComment;
        this.tvDateTime = tvDateTime;
        this.tvReply = tvReply;
        this.viewReply = viewReply;
        this.tvViewReply = tvViewReply;
        this.rvList = rvList;
        this.ivLove = ivLove;
        this.tvLikeCount = tvLikeCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterCommentListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout params from XML get no parent to be resolved
        // against, and the row is not added anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterCommentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates against parent for layout params but attaches manually, so the returned view is
        // always the row root and never the parent. When attachToParent is true, parent must be
        // non-null.
        View root = inflater.inflate(R.layout.adapter_comment_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterCommentListBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order the fields are declared, and the first absent one breaks out
        // with id set to it. Example: if ivProfile through tvReply are present but viewReply is
        // missing, id ends as R.id.viewReply and the last four lookups never run.
        missingId: {
            id = R.id.ivProfile;
            // findChildViewById searches only below the root, not the root itself. Its generic
            // result is cast to the declared type, so a view of the wrong class under this id
            // throws ClassCastException instead of taking the missing-id path.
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

            id = R.id.tvReply;
            TextView tvReply = ViewBindings.findChildViewById(rootView, id);
            if (tvReply == null) {
                break missingId;
            }

            id = R.id.viewReply;
            View viewReply = ViewBindings.findChildViewById(rootView, id);
            if (viewReply == null) {
                break missingId;
            }

            id = R.id.tvViewReply;
            TextView tvViewReply = ViewBindings.findChildViewById(rootView, id);
            if (tvViewReply == null) {
                break missingId;
            }

            id = R.id.rvList;
            RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
            if (rvList == null) {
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

            // Reached only when all twelve lookups succeeded; the root itself must be a
            // LinearLayout or the cast throws.
            return new AdapterCommentListBinding((LinearLayout) rootView, ivProfile, tvName, ivLevel, ivOwnerTag, tvComment, tvDateTime, tvReply, viewReply, tvViewReply, rvList, ivLove, tvLikeCount);
        }
        // Reusing missingId as a variable name is legal because labels live in their own
        // namespace. getResourceName yields the package:type/entry name that ends the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
