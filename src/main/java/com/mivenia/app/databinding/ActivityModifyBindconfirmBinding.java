/*
 * Gives typed access to the root LinearLayout and eleven child views of the
 * activity_modify_bindconfirm layout, seven of them EditTexts. inflate builds the view tree and
 * calls bind. bind resolves each id in turn and builds the binding only when every view exists,
 * otherwise it throws with the first missing id's name. The fields are final, so a binding never
 * switches to another view tree.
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

public final class ActivityModifyBindconfirmBinding implements ViewBinding {
    /**
     * The view given to bind and returned by getRoot; it is not searched for by id.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvOtpVerificationInfo;

    /**
     * etCode and et1 to et6 are seven separate EditText instances found under seven distinct ids;
     * this class does nothing to connect their contents.
     */
    @NonNull
    public final EditText etCode;

    @NonNull
    public final EditText et1;

    @NonNull
    public final EditText et2;

    @NonNull
    public final EditText et3;

    @NonNull
    public final EditText et4;

    @NonNull
    public final EditText et5;

    @NonNull
    public final EditText et6;

    @NonNull
    public final TextView tvIncorrectOtpCode;

    @NonNull
    public final TextView btnResendCode;

    /**
     * Private so that every instance comes from bind with all twelve views already checked for
     * null.
     */
    private ActivityModifyBindconfirmBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvOtpVerificationInfo, @NonNull EditText etCode, @NonNull EditText et1, @NonNull EditText et2, @NonNull EditText et3, @NonNull EditText et4, @NonNull EditText et5, @NonNull EditText et6, @NonNull TextView tvIncorrectOtpCode, @NonNull TextView btnResendCode) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvOtpVerificationInfo = tvOtpVerificationInfo;
        this.etCode = etCode;
        this.et1 = et1;
        this.et2 = et2;
        this.et3 = et3;
        this.et4 = et4;
        this.et5 = et5;
        this.et6 = et6;
        this.tvIncorrectOtpCode = tvIncorrectOtpCode;
        this.btnResendCode = btnResendCode;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload with no parent: the root is inflated detached and without container
     * layout parameters.
     */
    @NonNull
    public static ActivityModifyBindconfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityModifyBindconfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent false the inflater does not attach the root, though parent, if
        // present, still supplies its layout parameters; attaching is done by the addView below
        // when requested.
        View root = inflater.inflate(R.layout.activity_modify_bindconfirm, parent, false);
        // If this is true, parent must not be null, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityModifyBindconfirmBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first records its id, so a break out of this block leaves id pointing at the
        // first view not found; for example, with et4 missing, ivBack through et3 were found and
        // et5 onward are never looked up.
        missingId: {
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tvOtpVerificationInfo;
            TextView tvOtpVerificationInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvOtpVerificationInfo == null) {
                break missingId;
            }

            id = R.id.etCode;
            EditText etCode = ViewBindings.findChildViewById(rootView, id);
            if (etCode == null) {
                break missingId;
            }

            id = R.id.et1;
            EditText et1 = ViewBindings.findChildViewById(rootView, id);
            if (et1 == null) {
                break missingId;
            }

            id = R.id.et2;
            EditText et2 = ViewBindings.findChildViewById(rootView, id);
            if (et2 == null) {
                break missingId;
            }

            id = R.id.et3;
            EditText et3 = ViewBindings.findChildViewById(rootView, id);
            if (et3 == null) {
                break missingId;
            }

            id = R.id.et4;
            EditText et4 = ViewBindings.findChildViewById(rootView, id);
            if (et4 == null) {
                break missingId;
            }

            id = R.id.et5;
            EditText et5 = ViewBindings.findChildViewById(rootView, id);
            if (et5 == null) {
                break missingId;
            }

            id = R.id.et6;
            EditText et6 = ViewBindings.findChildViewById(rootView, id);
            if (et6 == null) {
                break missingId;
            }

            id = R.id.tvIncorrectOtpCode;
            TextView tvIncorrectOtpCode = ViewBindings.findChildViewById(rootView, id);
            if (tvIncorrectOtpCode == null) {
                break missingId;
            }

            id = R.id.btnResendCode;
            TextView btnResendCode = ViewBindings.findChildViewById(rootView, id);
            if (btnResendCode == null) {
                break missingId;
            }

            // Runs only when all eleven lookups succeeded; the cast needs the layout's root to be
            // a LinearLayout.
            return new ActivityModifyBindconfirmBinding((LinearLayout) rootView, ivBack, tvOtpVerificationInfo, etCode, et1, et2, et3, et4, et5, et6, tvIncorrectOtpCode, btnResendCode);
        }
        // Converts the failing numeric id to its resource name so the thrown message names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
