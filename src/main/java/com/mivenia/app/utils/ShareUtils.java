/*
 * Groups two helpers. dplus splits long strings across several log calls. savePicture renders a
 * View to a JPEG file on external storage, then sends a broadcast carrying the file's Uri.
 * savePicture needs the Context given to the constructor for that broadcast, while the static
 * dplus needs none.
 */
package com.mivenia.app.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import obfuse.NPStringFog;

public class ShareUtils {

    private final Context context;

    public ShareUtils(Context context) {
        this.context = context;
    }

    /*** 打印较长log日志*/
    public static void dplus(String flag, String out) {
        // Output is split into 2000-char chunks. For a 4500-char string, chars 0–2000 go to debug
        // under flag0 and 2000–4000 under flag1, then 4000–4500 go to error under flag. Only 100
        // debug chunks are logged, so anything past 200000 chars never appears.
        int step = 2000;
        int max = out.length();
        int start = 0;
        int end = step;
        for (int i = 0; i < 100; i++) {
            if (max > end) {
                Log.d(flag + i, out.substring(start, end));
                start = end;
                end = end + step;
            } else {
                Log.e(flag, out.substring(start, max));
                break;
            }
        }
    }

    /**
     * 保存页面分享图片
     */
    public String savePicture(View view) {

        Bitmap bm = BitmapUtils.getBitmapFromView(view);
        Bitmap newBm = BitmapUtils.comp(bm);
        // bm is recycled only after comp has produced newBm. A null or already-recycled source
        // returns a fixed string instead of a path.
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
        } else {
            return NPStringFog.decode("");
        }
        // The current time in milliseconds in the file name keeps successive saves from reusing
        // the same file.
        File file = new File(Environment.getExternalStorageDirectory() + NPStringFog.decode("") + System.currentTimeMillis() + NPStringFog.decode(""));
        FileOutputStream fos = null;
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            // JPEG quality 90. If writing fails, the exception is only printed and the path is
            // still returned below.
            newBm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != fos) {
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (newBm != null) {
            newBm.recycle();
        }
        // The broadcast is sent even when the write above failed.
        Uri localUri = Uri.fromFile(file);
        Intent localIntent = new Intent(NPStringFog.decode(""), localUri);
        context.sendBroadcast(localIntent);
        return file.getAbsolutePath();
    }

}
