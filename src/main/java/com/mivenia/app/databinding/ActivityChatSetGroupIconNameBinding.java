/*
 * Binds the group icon and name screen: a FrameLayout root holding an image row, a name row with
 * its text, and a ProgressBar. inflate creates the view tree and hands its root to bind. bind
 * resolves the five children in declaration order and builds the binding only when all are
 * present; otherwise it throws with the missing id's resource name.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityChatSetGroupIconNameBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout rlModifyImg;

    @NonNull
    public final ImageView headImg;

    @NonNull
    public final LinearLayout rlGroupName;

    @NonNull
    public final TextView tvGroupName;

    @NonNull
    public final ProgressBar loadingView;

    /**
     * Only bind calls this, after each child view has been found, so all five fields are non-null
     * from construction on.
     */
    private ActivityChatSetGroupIconNameBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout rlModifyImg, @NonNull ImageView headImg, @NonNull LinearLayout rlGroupName, @NonNull TextView tvGroupName, @NonNull ProgressBar loadingView) {
        this.rootView = rootView;
        this.rlModifyImg = rlModifyImg;
        this.headImg = headImg;
        this.rlGroupName = rlGroupName;
        this.tvGroupName = tvGroupName;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChatSetGroupIconNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChatSetGroupIconNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The false flag stops the inflater from attaching the view, so parent contributes layout
        // parameters only. The branch below attaches when attachToParent is true, which requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_chat_set_group_icon_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChatSetGroupIconNameBinding bind(@NonNull View rootView) {
        // id is assigned before each search so that, after any break, it still holds the id that
        // failed.
        int id;
        missingId: {
            id = R.id.rlModifyImg;
            LinearLayout rlModifyImg = ViewBindings.findChildViewById(rootView, id);
            if (rlModifyImg == null) {
                break missingId;
            }

            id = R.id.headImg;
            ImageView headImg = ViewBindings.findChildViewById(rootView, id);
            if (headImg == null) {
                break missingId;
            }

            id = R.id.rlGroupName;
            LinearLayout rlGroupName = ViewBindings.findChildViewById(rootView, id);
            if (rlGroupName == null) {
                break missingId;
            }

            id = R.id.tvGroupName;
            TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupName == null) {
                break missingId;
            }

            // This is the last lookup. If rlModifyImg through tvGroupName were all found but this
            // view is absent, the error names loadingView.
            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // The root must be a FrameLayout; otherwise this cast throws ClassCastException even
            // though every child lookup passed.
            return new ActivityChatSetGroupIconNameBinding((FrameLayout) rootView, rlModifyImg, headImg, rlGroupName, tvGroupName, loadingView);
        }
        // Converts the failing numeric id to its resource name for the message thrown next.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
