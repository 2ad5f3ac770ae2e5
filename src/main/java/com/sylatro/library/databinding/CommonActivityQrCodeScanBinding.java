/*
 * Binds the views of the QR-code scan screen layout. inflate loads the layout and hands its root
 * to bind, which looks up the back button and wraps both in one instance. getRoot then returns
 * that inflated root.
 */
package com.sylatro.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylatro.library.R;

import obfuse.NPStringFog;

public final class CommonActivityQrCodeScanBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final ImageButton commonIbtnBack;

    private CommonActivityQrCodeScanBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton commonIbtnBack) {
        this.rootLayout = rootView;
        this.commonIbtnBack = commonIbtnBack;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CommonActivityQrCodeScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonActivityQrCodeScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed to the inflater with attach set to false, so the parent supplies
        // layout params while this method controls attachment. A true flag with a null parent ends
        // in a NullPointerException at addView.
        View root = inflater.inflate(R.layout.common_activity_qr_code_scan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonActivityQrCodeScanBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the lookup in progress. After the break leaves the labeled block, the
        // error message can name the view that was missing.
        missingId: {
            id = R.id.common_ibtn_back;
            ImageButton commonIbtnBack = ViewBindings.findChildViewById(rootView, id);
            if (commonIbtnBack == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, so a layout with another root type throws
            // ClassCastException here.
            return new CommonActivityQrCodeScanBinding((RelativeLayout) rootView, commonIbtnBack);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(NPStringFog.decode("").concat(missingId));
    }
}
