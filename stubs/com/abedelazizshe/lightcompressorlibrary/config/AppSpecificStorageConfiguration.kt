// Stand-in for LightCompressor's com.abedelazizshe.lightcompressorlibrary.config.AppSpecificStorageConfiguration (not served): the output name and folder in app storage.
package com.abedelazizshe.lightcompressorlibrary.config

data class AppSpecificStorageConfiguration(
    val videoName: String?,
    val subFolderName: String?,
)
