/*
 * Wraps the activity_account_name layout, whose root is a LinearLayout, with typed references to
 * an EditText, an ImageView and two TextViews. Inflating goes through inflate, which passes the
 * root to bind. bind finds the four ids in order and returns the holder only when every view
 * exists; otherwise it throws naming the first missing id. The references are final and set once.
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

public final class ActivityAccountNameBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etName;

    @NonNull
    public final ImageView ivCancel;

    @NonNull
    public final TextView btnSave;

    @NonNull
    public final TextView tvSkip;

    /**
     * Private and called only from bind, after every lookup has returned a non-null view.
     */
    private ActivityAccountNameBinding(@NonNull LinearLayout rootView, @NonNull EditText etName, @NonNull ImageView ivCancel, @NonNull TextView btnSave, @NonNull TextView tvSkip) {
        this.rootView = rootView;
        this.etName = etName;
        this.ivCancel = ivCancel;
        this.btnSave = btnSave;
        this.tvSkip = tvSkip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccountNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only for layout params. The attach decision is made separately below.
        View root = inflater.inflate(R.layout.activity_account_name, parent, false);
        // Passing true requires a non-null parent, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAccountNameBinding bind(@NonNull View rootView) {
        // Tracks the id being resolved so a break can report which one was absent.
        int id;
        missingId: {
            // Order decides what is reported. If etName and tvSkip are both missing, the error
            // names etName.
            id = R.id.etName;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.ivCancel;
            ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivCancel == null) {
                break missingId;
            }

            id = R.id.btnSave;
            TextView btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.tvSkip;
            TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
            if (tvSkip == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws a ClassCastException.
            return new ActivityAccountNameBinding((LinearLayout) rootView, etName, ivCancel, btnSave, tvSkip);
        }
        // Only reached by a break; getResourceName supplies the readable id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
