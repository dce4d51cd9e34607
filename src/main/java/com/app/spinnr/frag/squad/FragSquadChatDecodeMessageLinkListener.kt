/*
 * Link-preview listener that ignores both the success status and any error.
 */
package com.app.spinnr.frag.squad

import io.github.dalvenex.richlinkpreview.ViewListener

class FragSquadChatDecodeMessageLinkListener : ViewListener {
    override fun onSuccess(status: Boolean) = Unit
    override fun onError(e: Exception) = Unit
}
