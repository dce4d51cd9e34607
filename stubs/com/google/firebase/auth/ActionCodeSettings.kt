// Stand-in for Firebase Authentication's ActionCodeSettings (com.google.firebase.auth), written from the app's callers.
package com.google.firebase.auth

class ActionCodeSettings private constructor(val url: String?) {
    class Builder internal constructor() {
        private var url: String? = null

        fun setUrl(url: String) = apply { this.url = url }

        /**
         * Ignored, like setAndroidPackageName; Firebase puts both into the emailed link.
         */
        fun setHandleCodeInApp(status: Boolean) = this

        fun setAndroidPackageName(packageName: String, installIfNotAvailable: Boolean, minimumVersion: String?) = this

        fun build() = ActionCodeSettings(url)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
