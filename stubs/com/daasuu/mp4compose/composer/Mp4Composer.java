// Stand-in for Mp4Composer's com.daasuu.mp4compose.composer.Mp4Composer (JitPack-only, MediaCodec/GL; not served). Plain: only util/VideoCompressor.kt names it and nothing calls that; a started composition fails on its own thread, as there is no codec here.
package com.daasuu.mp4compose.composer;

import com.daasuu.mp4compose.FillMode;
import com.daasuu.mp4compose.VideoFormatMimeType;

public class Mp4Composer {
    private final String srcPath;
    private final String destPath;
    private int outputWidth;
    private int outputHeight;
    private FillMode fillMode = FillMode.PRESERVE_ASPECT_FIT;
    private VideoFormatMimeType videoFormatMimeType;
    private Listener listener;
    private volatile boolean canceled;

    public Mp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public Mp4Composer size(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
        return this;
    }

    public Mp4Composer fillMode(FillMode fillMode) {
        this.fillMode = fillMode;
        return this;
    }

    public Mp4Composer videoFormatMimeType(VideoFormatMimeType videoFormatMimeType) {
        this.videoFormatMimeType = videoFormatMimeType;
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Mp4Composer start() {
        new Thread(() -> {
            // Only onCanceled or onFailed ever runs, once. onProgress and onCompleted never do,
            // and the size, fill mode and codec set above change nothing.
            if (listener == null) return;
            if (canceled) listener.onCanceled();
            else listener.onFailed(new UnsupportedOperationException("No video codec on this host to compose "
                    + srcPath + " into " + destPath + " (" + outputWidth + "x" + outputHeight + ")"));
        }, "Mp4Composer").start();
        return this;
    }

    public void cancel() {
        canceled = true;
    }

    public interface Listener {
        void onProgress(double progress);

        void onCurrentWrittenVideoTime(long timeUs);

        void onCompleted();

        void onCanceled();

        void onFailed(Exception exception);
    }
}
