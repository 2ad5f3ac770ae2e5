/* Stand-in for ContextModel of the Tencent LiteAV decoder (not served): ExpGolombStream only creates one. */
package com.tencent.liteav.videoconsumer.decoder;

class ContextModel {
}
