// Stand-in for Agora's io.agora.rtc2.Constants (the RTC SDK is native and not served): the constants the app uses.
package io.agora.rtc2;

public class Constants {
    /** Render mode: scale the video to fit inside the view, keeping its aspect ratio. */
    public static final int RENDER_MODE_FIT = 2;
}
