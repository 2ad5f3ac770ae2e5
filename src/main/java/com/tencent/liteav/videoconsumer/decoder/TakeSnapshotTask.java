/*
 * Runnable that passes a snapshot request to the controller's snapshot TaskRunner. It logs the
 * listener and posts a SnapshotTask bound to that runner and listener, so the capture happens
 * later wherever the runner runs posted work and the result goes to the listener, not to this
 * task.
 */
package com.tencent.liteav.videoconsumer.decoder;

import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.videobase.base.TakeSnapshotListener;
import com.tencent.liteav.videobase.utils.SnapshotTask;
import com.tencent.liteav.videobase.utils.TaskRunner;

import obfuse.NPStringFog;

public final class TakeSnapshotTask implements Runnable {

    private final VideoDecodeController controller;
    private final TakeSnapshotListener  listener;

    public TakeSnapshotTask(VideoDecodeController controller, TakeSnapshotListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public final void run() {
        final VideoDecodeController controller = this.controller;
        final TakeSnapshotListener listener = this.listener;

        LiteavLog.i(controller.tag, NPStringFog.decode("") + listener);

        final TaskRunner snapshotter = controller.snapshotter;

        snapshotter.post(new SnapshotTask(snapshotter, listener));
    }
}
