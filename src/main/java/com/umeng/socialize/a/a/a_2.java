/*
 * Image helpers that measure, convert and shrink images as byte arrays. Drawables, resources and
 * bitmaps are rendered and compressed into bytes. Oversized binary images are brought under a byte
 * limit either by stepping down the compression quality or by repeatedly downscaling. Files are
 * read through the cache helper b.a() and re-encoded with subsampling, and raw bytes can be
 * written to a cache file. Loading the class first runs com.umeng.socialize.a.b.a_2.a() once,
 * before any method here.
 */
package com.umeng.socialize.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.umeng.socialize.cache.b;
import com.umeng.socialize.cache.c_2;
import com.umeng.socialize.cache.d_2;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.net.utils.SocializeNetUtils;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import obfuse.NPStringFog;

public class a_2 {
    static {
        com.umeng.socialize.a.b.a_2.a();
    }

    /**
     * File images report the available() count of a stream opened on the file, and all other
     * images report the byte length of their binary form.
     */
    public static int a(UMImage image) {
        return image.getImageStyle() == UMImage.FILE_IMAGE ? a(image.asFileImage()) : e(image.asBinImage());
    }

    /**
     * Returns 0 for a null file or when opening or reading fails, with the error logged.
     */
    private static int a(File file) {
        int length = 0;
        if (file != null) {
            try (FileInputStream inputStream = new FileInputStream(file)) {
                length = inputStream.available();
            } catch (FileNotFoundException e) {
                Log.um(NPStringFog.decode("") + e.getMessage());
            } catch (IOException e2) {
                Log.um(NPStringFog.decode("") + e2.getMessage());
            }
        }
        return length;
    }

    /**
     * Renders the drawable at its intrinsic size; an opacity of -1 (opaque) picks RGB_565, which
     * drops the alpha channel, and anything else keeps alpha with ARGB_8888.
     */
    static Bitmap a(Drawable drawable) {
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        Bitmap createBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return createBitmap;
    }

    /**
     * Both scales are the ratio of the decoded bounds to the UMImage limits. If either scale is at
     * most 1, the other is used only when it exceeds 2, with height checked first; if both exceed
     * 1, the larger one wins. For example, scales 4 and 3 give 4, scales 1 and 3 give 3, and
     * scales 1 and 2 leave inSampleSize unset.
     */
    public static BitmapFactory.Options a(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // read only the bounds first to pick a sample size
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int widthScale = (int) Math.ceil(options.outWidth / UMImage.MAX_WIDTH);
        int heightScale = (int) Math.ceil(options.outHeight / UMImage.MAX_HEIGHT);
        if (heightScale <= 1 || widthScale <= 1) {
            if (heightScale > 2) {
                options.inSampleSize = heightScale;
            } else if (widthScale > 2) {
                options.inSampleSize = widthScale;
            }
        } else if (heightScale <= widthScale) {
            options.inSampleSize = widthScale;
        } else {
            options.inSampleSize = heightScale;
        }
        // Reset so that a later decode with these options returns pixels rather than only bounds.
        options.inJustDecodeBounds = false;
        return options;
    }

    /**
     * The file is returned even when writing failed; the failure is only logged, and the stream is
     * closed in every case.
     */
    private static File a(byte[] data, File file) {
        OutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            bufferedOutputStream.write(data);
        } catch (Exception e) {
            Log.um(NPStringFog.decode("") + e.getMessage());
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    // close failures are ignored
                }
            }
        }
        return file;
    }

    /**
     * The raw path decodes the resource stream as RGB_565. The other path draws the resource
     * drawable into a bitmap. Both are compressed at quality 100.
     */
    public static byte[] a(Context context, int resId, boolean decodeRaw, Bitmap.CompressFormat compressFormat) {
        Bitmap drawableToBitmap;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (decodeRaw) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            drawableToBitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, options);
        } else {
            drawableToBitmap = a(context.getResources().getDrawable(resId, null));
        }
        drawableToBitmap.compress(compressFormat, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Returns null for a null or recycled bitmap, and also when compression throws an Exception.
     */
    public static byte[] a(Bitmap bitmap, Bitmap.CompressFormat compressFormat) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            // Size in KB; the division by 1024 is done in integers before the cast, so fractions
            // are dropped.
            float rowBytes = (float) ((bitmap.getRowBytes() * bitmap.getHeight()) / 1024);
            int quality = 100;
            // lower the quality in proportion when the bitmap is above the size limit
            if (rowBytes > c_2.g) {
                // A bitmap four times the limit gets quality 25.
                quality = (int) (c_2.g / rowBytes * 100);
            }
            Log.d(NPStringFog.decode(""), NPStringFog.decode("") + quality);
            bitmap.compress(compressFormat, quality, byteArrayOutputStream);
            byte[] toByteArray = byteArrayOutputStream.toByteArray();
            try {
                byteArrayOutputStream.close();
                return toByteArray;
            } catch (IOException e) {
                Log.um(NPStringFog.decode("") + e.getMessage());
                return toByteArray;
            }
        } catch (Exception e2) {
            Log.um(e2.getMessage());
            if (byteArrayOutputStream == null) {
                return null;
            }
            try {
                byteArrayOutputStream.close();
                return null;
            } catch (IOException e3) {
                Log.um(NPStringFog.decode("") + e3.getMessage());
                return null;
            }
        } catch (Throwable th) {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e32) {
                    Log.um(NPStringFog.decode("") + e32.getMessage());
                }
            }
            // Other throwables propagate after the stream is closed.
            throw th;
        }
    }

    /**
     * Returns the binary unchanged when it is null or when a(image) measures it below maxSize. For
     * file images that measurement is the file size, not the binary length.
     */
    public static byte[] a(UMImage image, int maxSize) {
        if (image == null || image.asBinImage() == null) {
            return image != null ? image.asBinImage() : null;
        }
        if (a(image) < maxSize) {
            return image.asBinImage();
        }
        // QUALITY style lowers the JPEG-style quality; any other style shrinks the pixel
        // dimensions.
        if (image.compressStyle == UMImage.CompressStyle.QUALITY) {
            return a(image.asBinImage(), maxSize, image.compressFormat);
        }
        byte[] asBinImage = image.asBinImage();
        Bitmap decodeByteArray = BitmapFactory.decodeByteArray(asBinImage, 0, asBinImage.length);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write(asBinImage, 0, asBinImage.length);
        // Each pass starts from the latest encoding; the first pass checks the original bytes.
        while (true) {
            byte[] toByteArray = byteArrayOutputStream.toByteArray();
            if (toByteArray.length <= maxSize) {
                break;
            }
            // scale both sides so the area shrinks by the ratio of current size to limit
            double sqrt = Math.sqrt(asBinImage.length * 1.0d / maxSize);
            decodeByteArray = Bitmap.createScaledBitmap(decodeByteArray, (int) (((double) decodeByteArray.getWidth()) / sqrt), (int) (((double) decodeByteArray.getHeight()) / sqrt), true);
            byteArrayOutputStream.reset();
            // Re-encoded at full quality so that only the size reduction shrinks the output.
            decodeByteArray.compress(image.compressFormat, 100, byteArrayOutputStream);
            asBinImage = byteArrayOutputStream.toByteArray();
        }
        if (byteArrayOutputStream.toByteArray().length <= maxSize) {
            return asBinImage;
        }
        return null;
    }

    public static byte[] a(File file, Bitmap.CompressFormat compressFormat) {
        return b(file, compressFormat);
    }

    public static byte[] a(String url) {
        return SocializeNetUtils.getNetData(url);
    }

    /**
     * Data that is null or already below maxSize is returned unchanged.
     */
    public static byte[] a(byte[] data, int maxSize, Bitmap.CompressFormat compressFormat) {
        if (data == null || data.length < maxSize) {
            return data;
        }
        Bitmap decodeByteArray = BitmapFactory.decodeByteArray(data, 0, data.length);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int attempt = 1;
        boolean done = false;
        // lower the quality by a factor of 0.8 per attempt, at most 10 attempts
        while (!done && attempt <= 10) {
            // Qualities run 80, 64, 51, and so on down to 10 on the tenth attempt.
            decodeByteArray.compress(compressFormat, (int) (Math.pow(0.8d, (double) attempt) * 100.0d), byteArrayOutputStream);
            if (byteArrayOutputStream.size() < maxSize) {
                done = true;
            } else {
                // The buffer is cleared after each failed attempt. If all ten attempts fail, the
                // result is an empty array, which is then logged below.
                byteArrayOutputStream.reset();
                attempt++;
            }
        }
        data = byteArrayOutputStream.toByteArray();
        // The decoded bitmap is released here because only the bytes are returned.
        if (!decodeByteArray.isRecycled()) {
            decodeByteArray.recycle();
        }
        if (data != null && data.length <= 0) {
            Log.um(NPStringFog.decode(""));
        }
        return data;
    }

    /**
     * Decodes with the sample size from a(byte[]) and recompresses at quality 100. If decoding
     * yields null, the result is an empty array; if an exception is thrown, the result is null.
     */
    private static byte[] a(byte[] data, Bitmap.CompressFormat compressFormat) {
        byte[] result = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            BitmapFactory.Options sampleOptions = a(data);
            Bitmap decodeByteArray = BitmapFactory.decodeByteArray(data, 0, data.length, sampleOptions);
            byteArrayOutputStream = new ByteArrayOutputStream();
            if (decodeByteArray != null) {
                decodeByteArray.compress(compressFormat, 100, byteArrayOutputStream);
                decodeByteArray.recycle();
                System.gc();
            }
            result = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            Log.um(NPStringFog.decode("") + e.getMessage());
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e2) {
                    Log.um(NPStringFog.decode("") + e2.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * Returns null for null input; otherwise it returns whatever BitmapFactory decodes.
     */
    public static Bitmap b(byte[] data) {
        return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
    }

    public static byte[] b(Bitmap bitmap, Bitmap.CompressFormat compressFormat) {
        return a(bitmap, compressFormat);
    }

    /**
     * Returns null when the file is missing or when SocializeUtils.assertBinaryInvalid returns
     * false for the bytes read through b.a().
     */
    private static byte[] b(File file, Bitmap.CompressFormat compressFormat) {
        if (file == null || !file.getAbsoluteFile().exists()) {
            return null;
        }
        byte[] readBytes = b.a().a(file);
        if (!SocializeUtils.assertBinaryInvalid(readBytes)) {
            return null;
        }
        // Bytes whose d_2.a string equals d_2.m[1] are returned as read. All other bytes are
        // re-encoded with subsampling.
        if (d_2.m[1].equals(d_2.a(readBytes))) {
            return readBytes;
        }
        return a(readBytes, compressFormat);
    }

    /**
     * The target file comes from b.a().b(). If that throws an IOException, null is returned and
     * nothing is written.
     */
    public static File c(byte[] data) {
        try {
            return a(data, b.a().b());
        } catch (IOException e) {
            Log.um(NPStringFog.decode("") + e.getMessage());
            return null;
        }
    }

    public static String d(byte[] data) {
        return d_2.a(data);
    }

    /**
     * A null array counts as size 0.
     */
    private static int e(byte[] data) {
        return data != null ? data.length : 0;
    }
}
