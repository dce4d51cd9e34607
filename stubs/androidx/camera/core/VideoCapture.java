// Stand-in for the legacy CameraX androidx.camera.core.VideoCapture use case (gone from camera-core 1.5/1.6). The camera is a device: the use case binds like any other, but a recording writes a placeholder clip (an MP4 container holding the recording's duration, no frames) to the output file on stopRecording and then calls onVideoSaved.
package androidx.camera.core;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Size;

import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.MutableConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.StreamUseCase;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.UseCaseConfigFactory;
import androidx.camera.core.impl.VideoCaptureConfig;
import androidx.camera.core.internal.TargetConfig;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Executor;

@SuppressLint("RestrictedApi")
public final class VideoCapture extends UseCase {
    public static final int ERROR_UNKNOWN = 0;
    public static final int ERROR_RECORDING_IN_PROGRESS = 3;
    public static final int ERROR_FILE_IO = 4;
    public static final int ERROR_INVALID_CAMERA = 5;

    /** Seconds from 1904-01-01 (the MP4 epoch) to 1970-01-01. */
    private static final long MP4_EPOCH_OFFSET = 2082844800L;

    private final Object mLock = new Object();
    private Recording mRecording;

    VideoCapture(VideoCaptureConfig config) {
        super(config);
    }

    @Override
    public UseCaseConfig<?> getDefaultConfig(boolean applyDefaultConfig, UseCaseConfigFactory factory) {
        Config captureConfig = factory.getConfig(UseCaseConfigFactory.CaptureType.VIDEO_CAPTURE,
                ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY);
        return captureConfig == null ? null : getUseCaseConfigBuilder(captureConfig).getUseCaseConfig();
    }

    @Override
    public UseCaseConfig.Builder<?, ?, ?> getUseCaseConfigBuilder(Config config) {
        return Builder.fromConfig(config);
    }

    /** Starts a take into the options' file; the callback runs on executor once it is stopped. */
    public void startRecording(OutputFileOptions outputFileOptions, Executor executor, OnVideoSavedCallback callback) {
        if (getCamera() == null) {
            executor.execute(() -> callback.onError(ERROR_INVALID_CAMERA, "Not bound to a Camera [" + this + "]", null));
            return;
        }
        synchronized (mLock) {
            if (mRecording != null) {
                executor.execute(() -> callback.onError(ERROR_RECORDING_IN_PROGRESS, "It is still in video recording!", null));
                return;
            }
            // Starting here only stamps the clock: no encoder starts and no frame is read. The
            // library's use case, by contrast, begins encoding the camera's frames on this call.
            mRecording = new Recording(outputFileOptions.mFile, executor, callback, SystemClock.elapsedRealtime());
        }
    }

    /** Ends the current take, if any: writes its file, then reports it saved (or the write's error). */
    public void stopRecording() {
        final Recording recording;
        synchronized (mLock) {
            recording = mRecording;
            mRecording = null;
        }
        if (recording == null) return;
        final long durationMs = SystemClock.elapsedRealtime() - recording.mStartedAt;
        recording.mExecutor.execute(() -> {
            try {
                writeClip(recording.mFile, durationMs);
            } catch (IOException e) {
                recording.mCallback.onError(ERROR_FILE_IO, "Failed to write " + recording.mFile + ": " + e.getMessage(), e);
                return;
            }
            recording.mCallback.onVideoSaved(new OutputFileResults(Uri.fromFile(recording.mFile)));
        });
    }

    @Override
    public void onUnbind() {
        // An unbound camera can't go on recording: the take ends as if stopped.
        stopRecording();
    }

    /** An MP4 container (ftyp + moov/mvhd) whose movie header holds the take's duration in ms. */
    private static void writeClip(File file, long durationMs) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        long mp4Time = System.currentTimeMillis() / 1000 + MP4_EPOCH_OFFSET;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(24);
            out.writeBytes("ftypisom");
            out.writeInt(0x200);
            out.writeBytes("isommp41");
            out.writeInt(8 + 108);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.writeInt(0);                         // version 0, no flags
            out.writeInt((int) mp4Time);             // creation time
            out.writeInt((int) mp4Time);             // modification time
            out.writeInt(1000);                      // time scale: ms
            out.writeInt((int) durationMs);
            out.writeInt(0x00010000);                // rate 1.0
            out.writeShort(0x0100);                  // volume 1.0
            out.write(new byte[10]);                 // reserved
            int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
            for (int m : matrix) out.writeInt(m);
            out.write(new byte[24]);                 // pre-defined
            out.writeInt(1);                         // next track id
        }
    }

    private static final class Recording {
        final File mFile;
        final Executor mExecutor;
        final OnVideoSavedCallback mCallback;
        final long mStartedAt;

        Recording(File file, Executor executor, OnVideoSavedCallback callback, long startedAt) {
            mFile = file;
            mExecutor = executor;
            mCallback = callback;
            mStartedAt = startedAt;
        }
    }

    public interface OnVideoSavedCallback {
        void onVideoSaved(OutputFileResults outputFileResults);

        void onError(int videoCaptureError, String message, Throwable cause);
    }

    public static final class OutputFileOptions {
        final File mFile;

        OutputFileOptions(File file) {
            mFile = file;
        }

        public static final class Builder {
            private final File mFile;

            public Builder(File file) {
                mFile = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(mFile);
            }
        }
    }

    public static final class OutputFileResults {
        private final Uri mSavedUri;

        OutputFileResults(Uri savedUri) {
            mSavedUri = savedUri;
        }

        public Uri getSavedUri() {
            return mSavedUri;
        }
    }

    /** Builds a VideoCapture over a mutable copy of the given options. */
    public static final class Builder implements UseCaseConfig.Builder<VideoCapture, VideoCaptureConfig, Builder> {
        private final MutableOptionsBundle mMutableConfig;

        private Builder(MutableOptionsBundle config) {
            mMutableConfig = config;
            Class<?> targetClass = config.retrieveOption(TargetConfig.OPTION_TARGET_CLASS, null);
            if (targetClass != null && !targetClass.equals(VideoCapture.class)) {
                throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
            }
            setTargetClass(VideoCapture.class);
            if (!config.containsOption(UseCaseConfig.OPTION_CAPTURE_TYPE)) {
                setCaptureType(UseCaseConfigFactory.CaptureType.VIDEO_CAPTURE);
            }
        }

        public static Builder fromConfig(Config configuration) {
            return new Builder(MutableOptionsBundle.from(configuration));
        }

        public Builder setTargetResolution(Size resolution) {
            mMutableConfig.insertOption(ImageOutputConfig.OPTION_TARGET_RESOLUTION, resolution);
            return this;
        }

        @Override
        public MutableConfig getMutableConfig() {
            return mMutableConfig;
        }

        @Override
        public VideoCaptureConfig getUseCaseConfig() {
            return new VideoCaptureConfig(OptionsBundle.from(mMutableConfig));
        }

        @Override
        public VideoCapture build() {
            return new VideoCapture(getUseCaseConfig());
        }

        @Override
        public Builder setTargetClass(Class<VideoCapture> targetClass) {
            mMutableConfig.insertOption(TargetConfig.OPTION_TARGET_CLASS, targetClass);
            if (mMutableConfig.retrieveOption(TargetConfig.OPTION_TARGET_NAME, null) == null) {
                setTargetName(targetClass.getCanonicalName() + "-" + UUID.randomUUID());
            }
            return this;
        }

        @Override
        public Builder setTargetName(String targetName) {
            mMutableConfig.insertOption(TargetConfig.OPTION_TARGET_NAME, targetName);
            return this;
        }

        @Override
        public Builder setDefaultSessionConfig(SessionConfig sessionConfig) {
            mMutableConfig.insertOption(UseCaseConfig.OPTION_DEFAULT_SESSION_CONFIG, sessionConfig);
            return this;
        }

        @Override
        public Builder setDefaultCaptureConfig(CaptureConfig captureConfig) {
            mMutableConfig.insertOption(UseCaseConfig.OPTION_DEFAULT_CAPTURE_CONFIG, captureConfig);
            return this;
        }

        @Override
        public Builder setSessionOptionUnpacker(SessionConfig.OptionUnpacker optionUnpacker) {
            mMutableConfig.insertOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER, optionUnpacker);
            return this;
        }

        @Override
        public Builder setCaptureOptionUnpacker(CaptureConfig.OptionUnpacker optionUnpacker) {
            mMutableConfig.insertOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER, optionUnpacker);
            return this;
        }

        @Override
        public Builder setSurfaceOccupancyPriority(int priority) {
            mMutableConfig.insertOption(UseCaseConfig.OPTION_SURFACE_OCCUPANCY_PRIORITY, priority);
            return this;
        }

        @Override
        public Builder setZslDisabled(boolean disabled) {
            mMutableConfig.insertOption(UseCaseConfig.OPTION_ZSL_DISABLED, disabled);
            return this;
        }

        @Override
        public Builder setHighResolutionDisabled(boolean disabled) {
            mMutableConfig.insertOption(UseCaseConfig.OPTION_HIGH_RESOLUTION_DISABLED, disabled);
            return this;
        }

        @Override
        public Builder setCaptureType(UseCaseConfigFactory.CaptureType captureType) {
            mMutableConfig.insertOption(UseCaseConfig.OPTION_CAPTURE_TYPE, captureType);
            return this;
        }

        @Override
        public Builder setStreamUseCase(StreamUseCase streamUseCase) {
            mMutableConfig.insertOption(UseCaseConfig.OPTION_STREAM_USE_CASE, streamUseCase);
            return this;
        }
    }
}
