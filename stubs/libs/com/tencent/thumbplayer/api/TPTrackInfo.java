/* Stand-in for TPTrackInfo of Tencent ThumbPlayer (not served): carried by PlayerEvents, no member is read here. */
package com.tencent.thumbplayer.api;

public class TPTrackInfo {
}
