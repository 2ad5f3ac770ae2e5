/* Stand-in for Key of the Glide 3 copy in the Lebo/hpplay cast SDK (com.hpplay.glide, not served): a cache-key signature. */
package com.hpplay.glide.load;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public interface Key {
    void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException;
}
