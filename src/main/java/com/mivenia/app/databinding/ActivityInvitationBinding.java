/*
 * Binds the activity_invitation layout, a LinearLayout root holding an ImageView, an EditText and
 * a TextView, to typed fields. The inflate overloads delegate to bind. bind either returns a fully
 * populated instance or throws naming the first missing id.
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

public final class ActivityInvitationBinding implements ViewBinding {
    /**
     * Cast from bind's argument, so the layout's root must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final EditText etCode;

    /**
     * btnSave is typed TextView, so the view with this id must be a TextView or a subclass.
     */
    @NonNull
    public final TextView btnSave;

    private ActivityInvitationBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull EditText etCode, @NonNull TextView btnSave) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.etCode = etCode;
        this.btnSave = btnSave;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityInvitationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so the method returns the root, and adds it to parent only when
     * attachToParent is true. parent must be non-null then.
     */
    @NonNull
    public static ActivityInvitationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_invitation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInvitationBinding bind(@NonNull View rootView) {
        int id;
        // ivBack, etCode and btnSave are checked in that order. For example, with only etCode
        // missing, id ends at R.id.etCode and that name appears in the exception.
        missingId: {
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.etCode;
            EditText etCode = ViewBindings.findChildViewById(rootView, id);
            if (etCode == null) {
                break missingId;
            }

            id = R.id.btnSave;
            TextView btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            return new ActivityInvitationBinding((LinearLayout) rootView, ivBack, etCode, btnSave);
        }
        // Runs only after a break. It turns the failing id into its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
