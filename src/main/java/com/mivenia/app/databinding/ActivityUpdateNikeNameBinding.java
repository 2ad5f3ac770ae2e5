/*
 * Inflates or wraps the activity_update_nike_name layout and exposes its LinearLayout root plus
 * four child views: a back image, a title, an EditText and a next control. inflate delegates to
 * bind, which resolves each child by id before building the object. The constructor is private and
 * only bind calls it. A missing view aborts binding with an exception that names the absent id.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivenia.app.R;

import obfuse.NPStringFog;

public final class ActivityUpdateNikeNameBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final EditText etName;

    @NonNull
    public final TextView btnNext;

    /**
     * Only bind calls this, after every view has been found, so all four public fields are
     * non-null for the object's lifetime.
     */
    private ActivityUpdateNikeNameBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull EditText etName, @NonNull TextView btnNext) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.etName = etName;
        this.btnNext = btnNext;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUpdateNikeNameBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's own layout params from the layout are not applied until the
        // caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUpdateNikeNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is never attached by the inflater itself. If attachToParent is true, addView is
        // called on parent, which must then be non-null.
        View root = inflater.inflate(R.layout.activity_update_nike_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUpdateNikeNameBinding bind(@NonNull View rootView) {
        int id;
        // The first null lookup breaks out with id still holding that view's id. For example, if
        // etName is absent, ivBack and tvTitle are found, id is R.id.etName at the break, and
        // btnNext is never searched.
        missingId: {
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.etName;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.btnNext;
            // btnNext is typed TextView, so a Button in the layout also satisfies it (Button
            // extends TextView), but only TextView methods are reachable without a cast.
            TextView btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new ActivityUpdateNikeNameBinding((LinearLayout) rootView, ivBack, tvTitle, etName, btnNext);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
