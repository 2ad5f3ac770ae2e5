/*
 * Small view helpers shared by the stand-in DKPlayer UI components of this package (the shadows of CompleteView,
 * ErrorView, PrepareView, TitleView and the changed DKPlayer's NoNetView, SPrepareView, STitleView): buttons they add
 * in code to the layouts of dkplayer-ui 3.3.7, and leaving full screen the way DKPlayer's components do.
 */
package xyz.doikki.videocontroller.component;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import xyz.doikki.videocontroller.R;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.util.PlayerUtils;

final class Views {
    private Views() {
    }

    static int dp(Context context, float dp) {
        return PlayerUtils.dp2px(context, dp);
    }

    static ImageView icon(Context context, int resId, View.OnClickListener listener) {
        ImageView view = new ImageView(context);
        int size = context.getResources().getDimensionPixelSize(R.dimen.dkplayer_controller_height);
        int pad = context.getResources().getDimensionPixelSize(R.dimen.dkplayer_controller_icon_padding);
        view.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.TOP));
        view.setPadding(pad, pad, pad, pad);
        view.setImageResource(resId);
        view.setOnClickListener(listener);
        return view;
    }

    static TextView button(Context context, String text, View.OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(R.drawable.dkplayer_shape_status_view_btn);
        view.setPadding(dp(context, 18), dp(context, 4), dp(context, 18), dp(context, 4));
        view.setOnClickListener(listener);
        return view;
    }

    /** Leaves full screen and turns the activity back to portrait, as DKPlayer's back buttons do. */
    static void exitFullScreen(ControlWrapper wrapper, Context context) {
        Activity activity = PlayerUtils.scanForActivity(context);
        if (activity != null && !activity.isFinishing()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        wrapper.stopFullScreen();
    }
}
