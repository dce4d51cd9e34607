// Stand-in for LightCompressor's com.abedelazizshe.lightcompressorlibrary.config.SharedStorageConfiguration (not served): only named as VideoCompressor.start's parameter type; the app passes null.
package com.abedelazizshe.lightcompressorlibrary.config

class SharedStorageConfiguration
