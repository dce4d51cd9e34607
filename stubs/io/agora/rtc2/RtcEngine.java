// Stand-in for Agora's io.agora.rtc2.RtcEngine (the RTC SDK is native and not served). Plain: no media; the engine records what the app asks of it, and the channels of this process stand for Agora's network: joining, leaving and muting reach the other members' handlers (onUserJoined, onUserOffline, onUserMuteAudio/Video), each on its engine's own callback thread as the SDK does. The other side of a call is another device's engine (createForAnotherDevice), played by a test.
package io.agora.rtc2;

import android.content.Context;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class RtcEngine {
    private static final int ERR_OK = 0;
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_NOT_INITIALIZED = -7;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final int ERR_LEAVE_CHANNEL_REJECTED = -18;

    private static final int USER_OFFLINE_QUIT = 0;

    private static RtcEngine sInstance;
    /** Agora's network: the engines in each channel, in the order they joined. Guarded by RtcEngine.class. */
    private static final Map<String, List<RtcEngine>> sChannels = new HashMap<>();

    private final String mAppId;
    private final IRtcEngineEventHandler mHandler;
    private final ExecutorService mCallbacks = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "RtcEngine-callbacks");
        t.setDaemon(true);
        return t;
    });
    private final Random mRandom = new Random();

    private boolean mDestroyed;
    private int mChannelProfile;
    private String mChannel;
    private int mLocalUid;
    private boolean mVideoEnabled;
    private boolean mLocalAudioEnabled = true;
    private boolean mLocalVideoEnabled = true;
    private boolean mLocalAudioMuted;
    private boolean mLocalVideoMuted;
    private boolean mFrontCamera = true;
    private VideoEncoderConfiguration mEncoderConfiguration;
    private VideoCanvas mLocalCanvas;
    private final Map<Integer, VideoCanvas> mRemoteCanvases = new HashMap<>();

    private RtcEngine(String appId, IRtcEngineEventHandler handler) {
        mAppId = appId;
        mHandler = handler;
    }

    /** The one engine of the process: made here, or the existing one while it is not destroyed. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.trim().isEmpty()) {
            throw new Exception("RtcEngine: invalid context or app id");
        }
        if (sInstance == null) sInstance = new RtcEngine(appId, handler);
        return sInstance;
    }

    /** The engine of another device (the remote member of a call), apart from this app's one. */
    public static RtcEngine createForAnotherDevice(String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(appId, handler);
    }

    public static synchronized void destroy() {
        if (sInstance == null) return;
        sInstance.leaveChannel();
        sInstance.mDestroyed = true;
        sInstance.mCallbacks.shutdown();
        sInstance = null;
    }

    /** A view to render a local or remote video into; nothing is drawn here. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public synchronized int setChannelProfile(int profile) {
        if (mDestroyed) return ERR_NOT_INITIALIZED;
        if (mChannel != null) return ERR_JOIN_CHANNEL_REJECTED;
        mChannelProfile = profile;
        return ERR_OK;
    }

    /** Joins channelName as optionalUid, or as an engine-assigned uid when it is 0. */
    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (mDestroyed) return ERR_NOT_INITIALIZED;
        if (channelName == null || channelName.isEmpty() || channelName.length() > 64) return ERR_INVALID_ARGUMENT;
        if (mChannel != null) return ERR_JOIN_CHANNEL_REJECTED;
        final long startedAt = SystemClock.elapsedRealtime();
        mChannel = channelName;
        mLocalUid = optionalUid != 0 ? optionalUid : 1 + mRandom.nextInt(Integer.MAX_VALUE - 1);
        final String channel = mChannel;
        final int uid = mLocalUid;
        callback(h -> h.onJoinChannelSuccess(channel, uid, (int) (SystemClock.elapsedRealtime() - startedAt)));
        synchronized (RtcEngine.class) {
            List<RtcEngine> members = sChannels.computeIfAbsent(channel, c -> new ArrayList<>());
            for (RtcEngine other : members) {
                final int otherUid = other.mLocalUid;
                final boolean audioMuted = other.mLocalAudioMuted, videoMuted = other.mLocalVideoMuted;
                // Both onUserJoined calls here pass an elapsed time of 0, where the SDK reports
                // the delay in milliseconds since the local joinChannel call.
                callback(h -> h.onUserJoined(otherUid, 0));
                if (audioMuted) callback(h -> h.onUserMuteAudio(otherUid, true));
                if (videoMuted) callback(h -> h.onUserMuteVideo(otherUid, true));
                other.callback(h -> h.onUserJoined(uid, 0));
                if (mLocalAudioMuted) other.callback(h -> h.onUserMuteAudio(uid, true));
                if (mLocalVideoMuted) other.callback(h -> h.onUserMuteVideo(uid, true));
            }
            members.add(this);
        }
        return ERR_OK;
    }

    /**
     * Unlike the SDK, which ends a leave with onLeaveChannel on the leaving engine's own handler,
     * this stub tells only the remaining members, through onUserOffline, and its own handler hears
     * nothing.
     */
    public synchronized int leaveChannel() {
        if (mDestroyed) return ERR_NOT_INITIALIZED;
        if (mChannel == null) return ERR_LEAVE_CHANNEL_REJECTED;
        final int uid = mLocalUid;
        synchronized (RtcEngine.class) {
            List<RtcEngine> members = sChannels.get(mChannel);
            members.remove(this);
            if (members.isEmpty()) sChannels.remove(mChannel);
            for (RtcEngine other : members) other.callback(h -> h.onUserOffline(uid, USER_OFFLINE_QUIT));
        }
        mChannel = null;
        mLocalUid = 0;
        mRemoteCanvases.clear();
        return ERR_OK;
    }

    public synchronized int enableVideo() {
        mVideoEnabled = true;
        return ERR_OK;
    }

    public synchronized int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        if (config == null) return ERR_INVALID_ARGUMENT;
        mEncoderConfiguration = config;
        return ERR_OK;
    }

    public synchronized int setupLocalVideo(VideoCanvas local) {
        mLocalCanvas = local;
        return ERR_OK;
    }

    public synchronized int setupRemoteVideo(VideoCanvas remote) {
        if (remote == null) return ERR_INVALID_ARGUMENT;
        if (remote.view == null) mRemoteCanvases.remove(remote.uid);
        else mRemoteCanvases.put(remote.uid, remote);
        return ERR_OK;
    }

    public synchronized int enableLocalAudio(boolean enabled) {
        mLocalAudioEnabled = enabled;
        return ERR_OK;
    }

    /**
     * Only the flag changes here and the other members are told nothing, whereas in the SDK
     * turning local video capture off or on reaches the remote users as a change in that user's
     * video state.
     */
    public synchronized int enableLocalVideo(boolean enabled) {
        mLocalVideoEnabled = enabled;
        return ERR_OK;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        final int uid = mLocalUid;
        if (mLocalAudioMuted != muted) toOthers(h -> h.onUserMuteAudio(uid, muted));
        mLocalAudioMuted = muted;
        return ERR_OK;
    }

    public synchronized int muteLocalVideoStream(boolean muted) {
        final int uid = mLocalUid;
        if (mLocalVideoMuted != muted) toOthers(h -> h.onUserMuteVideo(uid, muted));
        mLocalVideoMuted = muted;
        return ERR_OK;
    }

    /** Calls this engine's handler on its callback thread. */
    private void callback(Consumer<IRtcEngineEventHandler> call) {
        if (mHandler != null && !mCallbacks.isShutdown()) mCallbacks.execute(() -> call.accept(mHandler));
    }

    /** Calls the handlers of the other members of this engine's channel. */
    private void toOthers(Consumer<IRtcEngineEventHandler> call) {
        if (mChannel == null) return;
        synchronized (RtcEngine.class) {
            for (RtcEngine other : sChannels.get(mChannel)) if (other != this) other.callback(call);
        }
    }

    public synchronized int switchCamera() {
        if (!mVideoEnabled || !mLocalVideoEnabled) return ERR_NOT_INITIALIZED;
        mFrontCamera = !mFrontCamera;
        return ERR_OK;
    }

    @Override
    public synchronized String toString() {
        return "RtcEngine{appId=" + mAppId + ", channel=" + mChannel + ", uid=" + mLocalUid
                + ", profile=" + mChannelProfile + ", video=" + mVideoEnabled
                + ", localAudio=" + mLocalAudioEnabled + (mLocalAudioMuted ? " (muted)" : "")
                + ", localVideo=" + mLocalVideoEnabled + (mLocalVideoMuted ? " (muted)" : "")
                + ", camera=" + (mFrontCamera ? "front" : "back")
                + ", encoder=" + (mEncoderConfiguration == null ? "default"
                        : mEncoderConfiguration.dimensions.width + "x" + mEncoderConfiguration.dimensions.height
                        + "@" + mEncoderConfiguration.frameRate)
                + ", localView=" + (mLocalCanvas != null) + ", remoteViews=" + mRemoteCanvases.keySet() + "}";
    }
}
