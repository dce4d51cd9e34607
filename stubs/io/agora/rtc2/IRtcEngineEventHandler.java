// Stand-in for Agora's io.agora.rtc2.IRtcEngineEventHandler (the RTC SDK is native and not served): the engine's callbacks the app handles, each a no-op until overridden.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {
    /** This side has joined channel as uid, elapsed ms after joinChannel was called. */
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onError(int err) {
    }

    public void onWarning(int warn) {
    }

    public void onApiCallExecuted(int error, String api, String result) {
    }

    /** A remote user has joined the channel. */
    public void onUserJoined(int uid, int elapsed) {
    }

    /** A remote user has left the channel (reason: quit or dropped). */
    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }
}
