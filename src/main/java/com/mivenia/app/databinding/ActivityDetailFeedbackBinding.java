/*
 * Binds the views of the activity_detail_feedback layout. inflate builds the view tree, and bind
 * looks up five required child views by id and wraps them with the root in a holder whose fields
 * never change. Callers use getRoot for the content view and the public fields to reach each
 * child. Any missing child stops binding with a NullPointerException whose message ends with that
 * child's resource name.
 */
package com.mivenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class ActivityDetailFeedbackBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llArea;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final RecyclerView recycleViewQuestion;

    @NonNull
    public final EditText contentEt;

    @NonNull
    public final TextView ivSubmit;

    /**
     * Private, so instances come only from bind, after every view has been found non-null; all
     * fields are final and set once here.
     */
    private ActivityDetailFeedbackBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llArea, @NonNull ImageView ivClose, @NonNull RecyclerView recycleViewQuestion, @NonNull EditText contentEt, @NonNull TextView ivSubmit) {
        this.rootView = rootView;
        this.llArea = llArea;
        this.ivClose = ivClose;
        this.recycleViewQuestion = recycleViewQuestion;
        this.contentEt = contentEt;
        this.ivSubmit = ivSubmit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDetailFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is always inflated with attachToRoot false and then added by hand; passing parent
     * still lets the inflater build layout params for root from it. When attachToParent is true,
     * parent must not be null or addView throws.
     */
    @NonNull
    public static ActivityDetailFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_detail_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDetailFeedbackBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before its lookup, so a break leaves id on the first missing
        // view. For example, if llArea and ivClose are found but recycleViewQuestion is not, the
        // exception names recycleViewQuestion and the last two lookups never run.
        missingId: {
            id = R.id.ll_area;
            LinearLayout llArea = ViewBindings.findChildViewById(rootView, id);
            if (llArea == null) {
                break missingId;
            }

            id = R.id.ivClose;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.recycleViewQuestion;
            RecyclerView recycleViewQuestion = ViewBindings.findChildViewById(rootView, id);
            if (recycleViewQuestion == null) {
                break missingId;
            }

            id = R.id.contentEt;
            EditText contentEt = ViewBindings.findChildViewById(rootView, id);
            if (contentEt == null) {
                break missingId;
            }

            id = R.id.ivSubmit;
            TextView ivSubmit = ViewBindings.findChildViewById(rootView, id);
            if (ivSubmit == null) {
                break missingId;
            }

            // The cast requires rootView to be a LinearLayout; a root of another type throws
            // ClassCastException here.
            return new ActivityDetailFeedbackBinding((LinearLayout) rootView, llArea, ivClose, recycleViewQuestion, contentEt, ivSubmit);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
