/*
 * Creates, shows and hides CustomProgressDialog instances, guarding against null arguments and
 * failures. createProgressDialog builds the dialog, sets its message line and ties cancel-on-back
 * and cancel-on-outside-touch to the boolean flag. showProgressDialog and dismissProgressDialog
 * check the dialog's state and window before acting, and they swallow exceptions from show and
 * dismiss.
 */
package com.mivenia.app.utils.update;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * ProgressDialog  包装类
 */
public class RequestProgressDialogWrap
{

    public static ProgressDialog createProgressDialog(Context context, int msgId, boolean indeterminate)
    {
        if (context == null)
        {
            return null;
        }

        // msgId must name a string resource, or getString throws; passing 0 takes the one-argument
        // createDialog path.
        return createProgressDialog(context, 0, context.getString(msgId), indeterminate);
    }

    public static ProgressDialog createProgressDialog(Context context, int styleId, String message, boolean indeterminate)
    {
        if (context == null)
        {
            return null;
        }

        ProgressDialog pd;

        // Both branches use the same theme, because the int only becomes createDialog's second
        // argument.
        if (styleId == 0)
        {
            // The returned dialog is already showing, so a later showProgressDialog call sees
            // isShowing true and does nothing.
            pd = CustomProgressDialog.createDialog(context);
        }
        else
        {
            pd = CustomProgressDialog.createDialog(context, styleId);
        }

        if (pd == null)
        {
            return null;
        }
        ((CustomProgressDialog) pd).setMessage((CustomProgressDialog) pd, message);
        // true lets the back key and outside taps close the dialog; false blocks both.
        pd.setCancelable(indeterminate);
        pd.setCanceledOnTouchOutside(indeterminate);
        return pd;
    }

    public static void showProgressDialog(ProgressDialog pd)
    {
        if (pd != null && !pd.isShowing())
        {
            try
            {
                // With no window the dialog is not shown, and any exception from this check also
                // aborts the call.
                if (pd.getWindow() == null)
                {
                    return;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
            try
            {
                // Any exception from show is ignored, so the dialog simply stays hidden.
                pd.show();
            }
            catch (Exception e)
            {
                // 显示失败时忽略
            }
        }
    }

    public static void dismissProgressDialog(ProgressDialog pd)
    {
        // All three conditions must hold; a hidden dialog or one without a window is left alone.
        if (pd != null && pd.isShowing() && pd.getWindow() != null)
        {
            try
            {
                pd.dismiss();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
