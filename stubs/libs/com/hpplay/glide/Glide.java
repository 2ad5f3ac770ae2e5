/*
 * Stand-in for the Glide 3 copy inside the Lebo/hpplay cast SDK (com.hpplay.glide, not served):
 * with(Activity).load(int).asGif().into(ImageView), done by Glide 4 (com.bumptech.glide); a resource that is not a
 * GIF is shown as a still drawable.
 */
package com.hpplay.glide;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

public final class Glide {
    private Glide() {
    }

    public static Request with(Activity activity) {
        return new Request(com.bumptech.glide.Glide.with(activity));
    }

    public static final class Request {
        private final RequestManager manager;
        private int resId;
        private boolean gif;

        Request(RequestManager manager) {
            this.manager = manager;
        }

        public Request load(int resId) {
            this.resId = resId;
            return this;
        }

        public Request asGif() {
            gif = true;
            return this;
        }

        public void into(ImageView view) {
            if (gif) manager.asGif().load(resId).error(resId).into(view);
            else manager.load(resId).into(view);
        }
    }
}
