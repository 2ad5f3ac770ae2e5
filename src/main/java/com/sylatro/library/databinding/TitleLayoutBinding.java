/*
 * Binds the title bar layout. inflate loads title_layout and passes its root to bind, which finds
 * ten views by id and wraps them with the root in one instance. The root is also exposed as rlTop,
 * so getRoot and rlTop are the same RelativeLayout, while top is a separate child found by its own
 * id. A missing id makes bind throw instead of returning a partly filled binding.
 */
package com.sylatro.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylatro.library.R;

import obfuse.NPStringFog;

public final class TitleLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final ImageView back;

    @NonNull
    public final TextView backText;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final ImageView rightImageSecond;

    @NonNull
    public final TextView rightSecondText;

    @NonNull
    public final TextView rightText;

    @NonNull
    public final RelativeLayout rlBack;

    /**
     * Not looked up by id. bind sets it to the root view, so it is the same object as rootLayout.
     */
    @NonNull
    public final RelativeLayout rlTop;

    @NonNull
    public final TextView title;

    /**
     * Declared as a plain View, so any view type under the title_line id is accepted.
     */
    @NonNull
    public final View titleLine;

    /**
     * Unlike rlTop, this is a child found with R.id.top, not the root.
     */
    @NonNull
    public final RelativeLayout top;

    /**
     * Only bind calls this private constructor, and only after every lookup has returned a view,
     * so the stored fields are non-null.
     */
    private TitleLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back, @NonNull TextView backText,
            @NonNull ImageView rightImage, @NonNull ImageView rightImageSecond, @NonNull TextView rightSecondText,
            @NonNull TextView rightText, @NonNull RelativeLayout rlBack, @NonNull RelativeLayout rlTop,
            @NonNull TextView title, @NonNull View titleLine, @NonNull RelativeLayout top) {
        this.rootLayout = rootView;
        this.back = back;
        this.backText = backText;
        this.rightImage = rightImage;
        this.rightImageSecond = rightImageSecond;
        this.rightSecondText = rightSecondText;
        this.rightText = rightText;
        this.rlBack = rlBack;
        this.rlTop = rlTop;
        this.title = title;
        this.titleLine = titleLine;
        this.top = top;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TitleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only informs layout params here. Attachment happens through addView, which
        // throws a NullPointerException if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.title_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Lookups go in field order, and id is reassigned before each one. For example, if both
        // back and title are missing, the break happens at back and the exception names R.id.back.
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.back_text;
            TextView backText = ViewBindings.findChildViewById(rootView, id);
            if (backText == null) {
                break missingId;
            }

            id = R.id.right_image;
            ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) {
                break missingId;
            }

            id = R.id.right_image_second;
            ImageView rightImageSecond = ViewBindings.findChildViewById(rootView, id);
            if (rightImageSecond == null) {
                break missingId;
            }

            id = R.id.right_second_text;
            TextView rightSecondText = ViewBindings.findChildViewById(rootView, id);
            if (rightSecondText == null) {
                break missingId;
            }

            id = R.id.right_text;
            TextView rightText = ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break missingId;
            }

            id = R.id.rl_back;
            RelativeLayout rlBack = ViewBindings.findChildViewById(rootView, id);
            if (rlBack == null) {
                break missingId;
            }

            // The root itself serves as rlTop, so it needs no id check. A root that is not a
            // RelativeLayout throws ClassCastException.
            RelativeLayout rlTop = (RelativeLayout) rootView;

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.title_line;
            View titleLine = ViewBindings.findChildViewById(rootView, id);
            if (titleLine == null) {
                break missingId;
            }

            id = R.id.top;
            // The result is assigned to a RelativeLayout variable. If the view under R.id.top is
            // of another type, the assignment fails with ClassCastException rather than reaching
            // the null check.
            RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            return new TitleLayoutBinding((RelativeLayout) rootView, back, backText, rightImage, rightImageSecond,
                    rightSecondText, rightText, rlBack, rlTop, title, titleLine, top);
        }
        // Reached only by break. The resource name of the last id tried is appended to the decoded
        // message prefix before the NullPointerException is thrown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
