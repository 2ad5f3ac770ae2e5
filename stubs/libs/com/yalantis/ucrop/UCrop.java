/*
 * Stand-in for uCrop, the PictureSelector fork (io.github.lucksiege:ucrop), which no registry here serves.
 * There is no crop screen: start() cuts the centre of the source image to the aspect ratio asked (1:1 unless
 * withAspectRatio says otherwise), writes it to the destination Uri and hands the fragment the result the way
 * PictureSelector reads it (onActivityResult(requestCode, RESULT_OK, output Uri and size extras)).
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

public class UCrop {
    public static final int RESULT_ERROR = 96;
    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";
    public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
    public static final String EXTRA_OUTPUT_CROP_ASPECT_RATIO = EXTRA_PREFIX + ".CropAspectRatio";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = EXTRA_PREFIX + ".ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = EXTRA_PREFIX + ".ImageHeight";
    public static final String EXTRA_OUTPUT_OFFSET_X = EXTRA_PREFIX + ".OffsetX";
    public static final String EXTRA_OUTPUT_OFFSET_Y = EXTRA_PREFIX + ".OffsetY";
    public static final String EXTRA_ERROR = EXTRA_PREFIX + ".Error";

    private final Uri source;
    private final Uri destination;
    private Options options = new Options();
    private UCropImageEngine imageEngine;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    /** dataSource lists every picked path for multi-crop; the one source given is cropped. */
    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    /** Kept for the crop screen of the real library; the centre cut here needs no image loader. */
    public void setImageEngine(UCropImageEngine engine) {
        this.imageEngine = engine;
    }

    /**
     * Unlike uCrop, whose start() opens its crop activity through the fragment's
     * startActivityForResult, this does the centre cut on a worker thread and calls
     * onActivityResult itself on the main thread; the user never gets to cancel, so the code is
     * only RESULT_OK or RESULT_ERROR with the exception under EXTRA_ERROR, and the result is
     * dropped if the fragment is no longer added.
     */
    public void start(Context context, Fragment fragment, int requestCode) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            Intent data = new Intent();
            int resultCode;
            try {
                crop(app, data);
                resultCode = Activity.RESULT_OK;
            } catch (Exception e) {
                data.putExtra(EXTRA_ERROR, e);
                resultCode = RESULT_ERROR;
            }
            int code = resultCode;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (fragment.isAdded()) fragment.onActivityResult(requestCode, code, data);
            });
        }, "ucrop").start();
    }

    private void crop(Context context, Intent data) throws IOException {
        Bitmap src;
        String scheme = source.getScheme();
        try (InputStream in = "http".equals(scheme) || "https".equals(scheme)
                ? new URL(source.toString()).openStream()
                : context.getContentResolver().openInputStream(source)) {
            src = BitmapFactory.decodeStream(in);
        }
        if (src == null) throw new IOException("Cannot decode " + source);
        Bundle b = options.getOptionBundle();
        float ax = b.getFloat(Options.EXTRA_ASPECT_RATIO_X, 1f), ay = b.getFloat(Options.EXTRA_ASPECT_RATIO_Y, 1f);
        float ratio = ax > 0 && ay > 0 ? ax / ay : 1f;
        int w = src.getWidth(), h = src.getHeight();
        // The widest cut that keeps the ratio is taken with no user choice: for a 1000×600 image
        // at 1:1, ch = 1000 is taller than 600, so ch = 600, cw = 600, and the offsets become x =
        // 200, y = 0.
        int cw = w, ch = Math.round(w / ratio);
        if (ch > h) {
            ch = h;
            cw = Math.min(w, Math.round(h * ratio));
        }
        int x = (w - cw) / 2, y = (h - ch) / 2;
        Bitmap out = Bitmap.createBitmap(src, x, y, cw, ch);
        String path = String.valueOf(destination.getPath()).toLowerCase();
        Bitmap.CompressFormat format = path.endsWith(".png") ? Bitmap.CompressFormat.PNG
                : path.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        try (OutputStream os = "file".equals(destination.getScheme()) ? new FileOutputStream(destination.getPath())
                : context.getContentResolver().openOutputStream(destination)) {
            if (os == null || !out.compress(format, 90, os)) throw new IOException("Cannot write " + destination);
        }
        data.putExtra(EXTRA_OUTPUT_URI, destination)
                .putExtra(EXTRA_OUTPUT_CROP_ASPECT_RATIO, ratio)
                .putExtra(EXTRA_OUTPUT_IMAGE_WIDTH, cw)
                .putExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, ch)
                .putExtra(EXTRA_OUTPUT_OFFSET_X, x)
                .putExtra(EXTRA_OUTPUT_OFFSET_Y, y);
    }

    /** Crop settings; only the aspect ratio changes the centre cut, the rest described the crop screen. */
    public static class Options {
        public static final String EXTRA_ASPECT_RATIO_X = EXTRA_PREFIX + ".AspectRatioX";
        public static final String EXTRA_ASPECT_RATIO_Y = EXTRA_PREFIX + ".AspectRatioY";
        private final Bundle bundle = new Bundle();

        public Bundle getOptionBundle() {
            return bundle;
        }

        public void withAspectRatio(float x, float y) {
            bundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
            bundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        }

        public void setCropOutputPathDir(String dir) {
            bundle.putString(EXTRA_PREFIX + ".OutputDir", dir);
        }

        public void setHideBottomControls(boolean v) {
            bundle.putBoolean(EXTRA_PREFIX + ".HideBottomControls", v);
        }

        public void setFreeStyleCropEnabled(boolean v) {
            bundle.putBoolean(EXTRA_PREFIX + ".FreeStyleCrop", v);
        }

        public void setShowCropFrame(boolean v) {
            bundle.putBoolean(EXTRA_PREFIX + ".ShowCropFrame", v);
        }

        public void setShowCropGrid(boolean v) {
            bundle.putBoolean(EXTRA_PREFIX + ".ShowCropGrid", v);
        }

        public void setCircleDimmedLayer(boolean v) {
            bundle.putBoolean(EXTRA_PREFIX + ".CircleDimmedLayer", v);
        }

        public void isCropDragSmoothToCenter(boolean v) {
            bundle.putBoolean(EXTRA_PREFIX + ".CropDragSmoothToCenter", v);
        }

        public void isForbidCropGifWebp(boolean v) {
            bundle.putBoolean(EXTRA_PREFIX + ".ForbidCropGifWebp", v);
        }

        public void isForbidSkipMultipleCrop(boolean v) {
            bundle.putBoolean(EXTRA_PREFIX + ".ForbidSkipMultipleCrop", v);
        }

        public void setMaxScaleMultiplier(float v) {
            bundle.putFloat(EXTRA_PREFIX + ".MaxScaleMultiplier", v);
        }

        public void isDarkStatusBarBlack(boolean v) {
            bundle.putBoolean(EXTRA_PREFIX + ".DarkStatusBarBlack", v);
        }

        public void setStatusBarColor(int color) {
            bundle.putInt(EXTRA_PREFIX + ".StatusBarColor", color);
        }

        public void setToolbarColor(int color) {
            bundle.putInt(EXTRA_PREFIX + ".ToolbarColor", color);
        }

        public void setToolbarWidgetColor(int color) {
            bundle.putInt(EXTRA_PREFIX + ".ToolbarWidgetColor", color);
        }
    }
}
