/*
 * Serves as a Glide cache key for a media item, built from its MIME type, modification time and
 * orientation; two signatures match only when all three match, and the disk key digests the same
 * three values.
 */
package com.hpplay.glide.signature;

import com.hpplay.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

import obfuse.NPStringFog;

public class MediaStoreSignature implements Key {
    private final long dateModified;
    private final String mimeType;
    private final int orientation;

    public MediaStoreSignature(String mimeType2, long dateModified2, int orientation2) {
        this.mimeType = mimeType2;
        this.dateModified = dateModified2;
        this.orientation = orientation2;
    }

    public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
        // Packs the long (8 bytes) and the int (4 bytes) into one 12-byte big-endian buffer, so
        // the digest sees a fixed-length prefix before the variable-length type string.
        messageDigest.update(ByteBuffer.allocate(12).putLong(this.dateModified).putInt(this.orientation).array());
        messageDigest.update(this.mimeType.getBytes(NPStringFog.decode("")));
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MediaStoreSignature that = (MediaStoreSignature) o;
        if (this.dateModified != that.dateModified) {
            return false;
        }
        if (this.orientation != that.orientation) {
            return false;
        }
        // A null mimeType equals only another null mimeType.
        String str = this.mimeType;
        String str2 = that.mimeType;
        if (str != null) {
            return str.equals(str2);
        }
        if (str2 == null) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        String str = this.mimeType;
        int result = str != null ? str.hashCode() : 0;
        long j = this.dateModified;
        // Folds the 64-bit time into 32 bits by XOR of its halves, then mixes with multiplier 31;
        // e.g. null type, time 1, orientation 90 gives (0*31+1)*31+90 = 121.
        return (((result * 31) + ((int) (j ^ (j >>> 32)))) * 31) + this.orientation;
    }
}
