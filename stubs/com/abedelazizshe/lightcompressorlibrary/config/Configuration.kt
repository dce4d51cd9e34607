// Stand-in for LightCompressor's com.abedelazizshe.lightcompressorlibrary.config.Configuration (not served): the compression settings the app passes.
package com.abedelazizshe.lightcompressorlibrary.config

import com.abedelazizshe.lightcompressorlibrary.VideoQuality

data class Configuration(
    val quality: VideoQuality,
    val isMinBitRateEnabled: Boolean,
)
