/*
 * Runnable that only writes one info-level log line under the given TaskRunner's tag; it reads
 * nothing else from the runner and changes no state.
 */
package com.tencent.liteav.videoconsumer.decoder;

import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.videobase.utils.TaskRunner;

import obfuse.NPStringFog;

public final class VideoUtilLogTask implements Runnable {

    private final TaskRunner source;

    public VideoUtilLogTask(TaskRunner source) {
        this.source = source;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public final void run() {
        final TaskRunner source = this.source;
        LiteavLog.i(source.tag, NPStringFog.decode(""));
    }
}
