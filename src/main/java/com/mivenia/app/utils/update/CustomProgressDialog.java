/*
 * Builds a progress dialog whose content is replaced by a custom layout with an animated image and
 * an optional message line. createDialog shows the dialog, swaps in the inflated layout, then
 * starts the frame animation found in that layout. setMessage later fills or hides the message
 * view of that same layout, so it only has an effect after createDialog has installed it.
 */
package com.mivenia.app.utils.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenia.app.R;

/**
 * 进度对话框
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context)
    {
        super(context);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context)
    {
        return createDialog(context, 0);
    }

    public static CustomProgressDialog createDialog(Context context, int textResId)
    {
        // The theme is always the fixed CustomProgressDialog style, whatever the second argument
        // holds.
        CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        try
        {
            // show() runs before setContentView so that the dialog's own creation step, which
            // installs the default progress layout, has already happened and cannot overwrite the
            // custom layout.
            if (!dialog.isShowing())
            {
                dialog.show();
            }

            dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_customprogress, null));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs outside the try, so it is attempted even if inflation failed; in that case the
        // image lookup finds nothing and startAnimation returns early.
        startAnimation(dialog);
        return dialog;
    }

    public static void startAnimation(CustomProgressDialog dialog)
    {
        if (dialog == null)
        {
            return;
        }

        ImageView mImageView = (ImageView) dialog.findViewById(R.id.load_animi);
        if (mImageView == null)
        {
            return;
        }

        // The image's background is expected to be an AnimationDrawable defined by the layout;
        // start() begins its frame sequence.
        AnimationDrawable animationDrawable = (AnimationDrawable) mImageView.getBackground();
        animationDrawable.start();
    }

    public CustomProgressDialog setMessage(CustomProgressDialog dialog, String msgContent)
    {
        TextView tvMsg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the message row instead
        // of leaving a blank gap; if the layout has no such view, nothing changes.
        if (tvMsg != null && !TextUtils.isEmpty(msgContent))
        {
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(msgContent);
        }
        else if (tvMsg != null)
        {
            tvMsg.setVisibility(View.GONE);
        }
        // Returns the argument rather than this, so chaining continues on the dialog that was
        // passed in.
        return dialog;
    }


}
