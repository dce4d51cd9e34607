// Stand-in for Mp4Composer's com.daasuu.mp4compose.VideoFormatMimeType (JitPack-only; not served): the output video codec.
package com.daasuu.mp4compose;

public enum VideoFormatMimeType {
    AVC("video/avc"),
    H263("video/3gpp");

    private final String format;

    VideoFormatMimeType(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }
}
