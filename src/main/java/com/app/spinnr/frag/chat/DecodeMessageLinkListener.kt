/*
 * A link-preview listener that ignores both error and success results.
 */
package com.app.spinnr.frag.chat

import io.github.dalvenex.richlinkpreview.ViewListener

class DecodeMessageLinkListener : ViewListener {
    override fun onError(e: Exception) {
    }

    override fun onSuccess(status: Boolean) {
    }
}
