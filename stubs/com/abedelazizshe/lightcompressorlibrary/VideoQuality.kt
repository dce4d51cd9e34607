// Stand-in for LightCompressor's com.abedelazizshe.lightcompressorlibrary.VideoQuality (not served): the quality the app asks for.
package com.abedelazizshe.lightcompressorlibrary

enum class VideoQuality {
    /**
     * Only LOW here; LightCompressor's enum also has VERY_LOW, MEDIUM, HIGH and VERY_HIGH.
     */
    LOW,
}
