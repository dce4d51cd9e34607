// Stand-in for the legacy CameraX androidx.camera.core.impl.VideoCaptureConfig (gone from camera-core 1.5/1.6): the options of the stand-in VideoCapture use case.
package androidx.camera.core.impl;

import android.graphics.ImageFormat;

import androidx.camera.core.VideoCapture;

/** The options of a {@link VideoCapture}: its target class and name, capture type and resolution. */
public final class VideoCaptureConfig implements UseCaseConfig<VideoCapture>, ImageOutputConfig {
    private final OptionsBundle mConfig;

    public VideoCaptureConfig(OptionsBundle config) {
        mConfig = config;
    }

    @Override
    public Config getConfig() {
        return mConfig;
    }

    /** A video stream goes to an encoder surface, so its format is the private one. */
    @Override
    public int getInputFormat() {
        return ImageFormat.PRIVATE;
    }
}
