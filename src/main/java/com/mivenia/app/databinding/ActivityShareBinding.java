/*
 * Binds the share screen layout to typed view fields. inflate builds the view tree from
 * R.layout.activity_share and hands its root to bind. bind looks up eighteen descendant views by
 * id in a fixed order, then passes them with the root to the private constructor. A binding exists
 * only after every lookup has succeeded, so each public field is set once and holds a non-null
 * view for the life of the object. The first id that cannot be found stops the lookups, and bind
 * throws a NullPointerException naming it.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

/**
 * Implements ViewBinding so generic code can reach the layout root through getRoot. Every other
 * view is exposed as a public final field with no getter.
 */
public final class ActivityShareBinding implements ViewBinding {
    /**
     * The view handed to bind, kept as the RelativeLayout it was cast to. It is not among the
     * views searched for, and only getRoot exposes it.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivBg;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final ImageView rlBack;

    @NonNull
    public final TextView tv1;

    @NonNull
    public final RelativeLayout rlContent;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvDes;

    @NonNull
    public final TextView tvMembers;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final ImageView ivCode;

    @NonNull
    public final ProgressBar loadingImage;

    @NonNull
    public final LinearLayout llShare;

    @NonNull
    public final TextView llShareWechat;

    @NonNull
    public final TextView llShareQQ;

    @NonNull
    public final TextView llShareSave;

    @NonNull
    public final TextView llShareCopy;

    @NonNull
    public final TextView ivCancel;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null. The constructor itself only stores them.
     */
    private ActivityShareBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBg, @NonNull RelativeLayout rlTitle, @NonNull ImageView rlBack, @NonNull TextView tv1, @NonNull RelativeLayout rlContent, @NonNull ImageView ivCover, @NonNull TextView tvName, @NonNull TextView tvDes, @NonNull TextView tvMembers, @NonNull TextView tvContent, @NonNull ImageView ivCode, @NonNull ProgressBar loadingImage, @NonNull LinearLayout llShare, @NonNull TextView llShareWechat, @NonNull TextView llShareQQ, @NonNull TextView llShareSave, @NonNull TextView llShareCopy, @NonNull TextView ivCancel) {
        this.rootView = rootView;
        this.ivBg = ivBg;
        this.rlTitle = rlTitle;
        this.rlBack = rlBack;
        this.tv1 = tv1;
        this.rlContent = rlContent;
        this.ivCover = ivCover;
        this.tvName = tvName;
        this.tvDes = tvDes;
        this.tvMembers = tvMembers;
        this.tvContent = tvContent;
        this.ivCode = ivCode;
        this.loadingImage = loadingImage;
        this.llShare = llShare;
        this.llShareWechat = llShareWechat;
        this.llShareQQ = llShareQQ;
        this.llShareSave = llShareSave;
        this.llShareCopy = llShareCopy;
        this.ivCancel = ivCancel;
    }

    /**
     * Returns the exact object bind received, already typed as RelativeLayout, so callers need no
     * cast to use it as a content view or add it to a container.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes have no container to build LayoutParams from.
     * They stay unresolved until the root is added somewhere.
     */
    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false here matters even when attaching: with true, LayoutInflater would return
        // parent rather than the layout's root, and bind would then search and cast the wrong
        // view. A non-null parent is still used to generate LayoutParams for the root.
        View root = inflater.inflate(R.layout.activity_share, parent, false);
        if (attachToParent) {
            // The root is added before bind runs. If a child id is missing, the exception is
            // thrown with the root already inside parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view tree inflated from a layout with these ids. The root must be a
     * RelativeLayout, or the cast at construction throws ClassCastException.
     */
    @NonNull
    public static ActivityShareBinding bind(@NonNull View rootView) {
        // Always holds the last id looked up, so when the block is left early it names the view
        // that was not found.
        int id;
        // Labelled block used as a forward jump: each break skips the return and lands on the
        // error path with id still set.
        missingId: {
            id = R.id.ivBg;
            // findChildViewById searches the descendants of rootView, not rootView itself. Its
            // generic result is cast to the declared type on assignment, so a view of another
            // class under this id throws ClassCastException instead of being reported as missing.
            ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.rlTitle;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            // Lookups run top to bottom, so only the first missing id is reported. For example,
            // with both rlBack and ivCode absent, the exception names rlBack and ivCode is never
            // searched.
            id = R.id.rlBack;
            ImageView rlBack = ViewBindings.findChildViewById(rootView, id);
            if (rlBack == null) {
                break missingId;
            }

            id = R.id.tv1;
            TextView tv1 = ViewBindings.findChildViewById(rootView, id);
            if (tv1 == null) {
                break missingId;
            }

            id = R.id.rlContent;
            RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
            if (rlContent == null) {
                break missingId;
            }

            id = R.id.ivCover;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvDes;
            TextView tvDes = ViewBindings.findChildViewById(rootView, id);
            if (tvDes == null) {
                break missingId;
            }

            id = R.id.tvMembers;
            TextView tvMembers = ViewBindings.findChildViewById(rootView, id);
            if (tvMembers == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.ivCode;
            ImageView ivCode = ViewBindings.findChildViewById(rootView, id);
            if (ivCode == null) {
                break missingId;
            }

            id = R.id.loadingImage;
            ProgressBar loadingImage = ViewBindings.findChildViewById(rootView, id);
            if (loadingImage == null) {
                break missingId;
            }

            id = R.id.llShare;
            LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
            if (llShare == null) {
                break missingId;
            }

            id = R.id.llShareWechat;
            TextView llShareWechat = ViewBindings.findChildViewById(rootView, id);
            if (llShareWechat == null) {
                break missingId;
            }

            id = R.id.llShareQQ;
            TextView llShareQQ = ViewBindings.findChildViewById(rootView, id);
            if (llShareQQ == null) {
                break missingId;
            }

            id = R.id.llShareSave;
            TextView llShareSave = ViewBindings.findChildViewById(rootView, id);
            if (llShareSave == null) {
                break missingId;
            }

            id = R.id.llShareCopy;
            TextView llShareCopy = ViewBindings.findChildViewById(rootView, id);
            if (llShareCopy == null) {
                break missingId;
            }

            id = R.id.ivCancel;
            TextView ivCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivCancel == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups returned non-null, which is what makes the
            // @NonNull promise on every field hold.
            return new ActivityShareBinding((RelativeLayout) rootView, ivBg, rlTitle, rlBack, tv1, rlContent, ivCover, tvName, tvDes, tvMembers, tvContent, ivCode, loadingImage, llShare, llShareWechat, llShareQQ, llShareSave, llShareCopy, ivCancel);
        }
        // getResourceName resolves the id to its package:type/entry form, ending in id/rlBack when
        // rlBack was the missing view. It throws Resources.NotFoundException if the id has no
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        // No partial binding is returned: the missing view surfaces as a NullPointerException
        // whose message ends with that resource name.
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
