// Stand-in for Mp4Composer's com.daasuu.mp4compose.FillMode (JitPack-only; not served): how the video fills the output size.
package com.daasuu.mp4compose;

public enum FillMode {
    /**
     * Only this constant; the library also has PRESERVE_ASPECT_CROP and CUSTOM.
     */
    PRESERVE_ASPECT_FIT,
}
