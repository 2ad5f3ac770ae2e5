/* Stand-in for TPNativeException of Tencent ThumbPlayer (not served): an error raised by the player's native layer. */
package com.tencent.thumbplayer.api;

public class TPNativeException extends Exception {
}
