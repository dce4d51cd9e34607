// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks: FirebaseDynamicLinks, DynamicLink, ShortDynamicLink, PendingDynamicLinkData), without network, written from the app's callers.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {
    fun createDynamicLink() = DynamicLink.Builder()

    /** The deep link an opened link carries: the intent's data, or its "link" parameter when it is one of our short links. */
    fun getDynamicLink(intent: Intent?): Task<PendingDynamicLinkData?> {
        val data = intent?.data ?: return Tasks.forResult(null)
        return Tasks.forResult(PendingDynamicLinkData(data.getQueryParameter("link")?.let { Uri.parse(it) } ?: data))
    }

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance() = instance
    }
}

class DynamicLink private constructor() {
    class Builder internal constructor() {
        var domainUriPrefix: String? = null
        var link: Uri? = null

        @JvmName("setDomainUriPrefixChained")
        fun setDomainUriPrefix(domainUriPrefix: String) = apply { this.domainUriPrefix = domainUriPrefix }

        @JvmName("setLinkChained")
        fun setLink(link: Uri) = apply { this.link = link }

        /**
         * The parameters are ignored and add nothing to the link, unlike Firebase, where they put
         * the Android package and its fallback settings into the built link.
         */
        fun setAndroidParameters(androidParameters: AndroidParameters) = this

        /** The prefix with the long link as its "link" parameter; made here, without a server. */
        fun buildShortDynamicLink(): Task<ShortDynamicLink> {
            val prefix = requireNotNull(domainUriPrefix) { "No domain URI prefix set." }
            val uri = Uri.parse(prefix).buildUpon().appendQueryParameter("link", link.toString()).build()
            return Tasks.forResult(object : ShortDynamicLink {
                override val shortLink: Uri = uri
            })
        }
    }

    class AndroidParameters private constructor() {
        class Builder {
            fun build() = AndroidParameters()
        }
    }
}

interface ShortDynamicLink {
    val shortLink: Uri?
}

class PendingDynamicLinkData internal constructor(val link: Uri?)
