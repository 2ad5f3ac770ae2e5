/* Stand-in for TaskRunner of the Tencent LiteAV SDK (not served): only its log tag is read here. */
package com.tencent.liteav.videobase.utils;

public class TaskRunner {
    public String tag = "TaskRunner";
}
