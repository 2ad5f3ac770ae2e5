/* Stand-in for TPGeneralPlayFlowParams of Tencent ThumbPlayer (not served): carried by PlayerEvents, no member is read here. */
package com.tencent.thumbplayer.core.player;

public class TPGeneralPlayFlowParams {
}
