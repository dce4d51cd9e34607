// Stand-in for LightCompressor's com.abedelazizshe.lightcompressorlibrary.VideoCompressor (JitPack-only, MediaCodec; not served). Plain: every call site in the app is guarded off; here a compression is reported as failed, one callback set per video.
package com.abedelazizshe.lightcompressorlibrary

import android.content.Context
import com.abedelazizshe.lightcompressorlibrary.config.AppSpecificStorageConfiguration
import com.abedelazizshe.lightcompressorlibrary.config.Configuration
import com.abedelazizshe.lightcompressorlibrary.config.SharedStorageConfiguration
import java.io.File

object VideoCompressor {
    fun start(
        context: Context,
        uris: List<File?>,
        isStreamable: Boolean = false,
        sharedStorageConfiguration: SharedStorageConfiguration? = null,
        appSpecificStorageConfiguration: AppSpecificStorageConfiguration? = null,
        configureWith: Configuration,
        listener: CompressionListener,
    ) {
        // Each video gets onStart and then onFailure at once here, unlike LightCompressor, which
        // compresses it and reports progress.
        uris.forEachIndexed { index, _ ->
            listener.onStart(index)
            listener.onFailure(index, "Video compression is not available on this host")
        }
    }
}
