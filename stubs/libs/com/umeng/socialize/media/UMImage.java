/* Stand-in for UMImage of Umeng Share (share-core, not served): an image to share, held as a file or as bytes, with its compression settings. */
package com.umeng.socialize.media;

import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    public static final int FILE_IMAGE = 1, BINARY_IMAGE = 2;
    public static final float MAX_WIDTH = 768f, MAX_HEIGHT = 1024f;

    public enum CompressStyle {
        SCALE, QUALITY
    }

    private final File file;
    private final byte[] data;
    public CompressStyle compressStyle = CompressStyle.SCALE;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    public UMImage(File file) {
        this.file = file;
        this.data = null;
    }

    public UMImage(byte[] data) {
        this.file = null;
        this.data = data;
    }

    public int getImageStyle() {
        return file != null ? FILE_IMAGE : BINARY_IMAGE;
    }

    public File asFileImage() {
        return file;
    }

    public byte[] asBinImage() {
        return data;
    }
}
