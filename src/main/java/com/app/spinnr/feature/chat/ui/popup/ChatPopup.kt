package com.app.spinnr.feature.chat.ui.popup

import dev.leonardpark.emoji.EmojiPopup

object ChatPopup {

    /**
     * Holds only the latest popup; dismiss does nothing before any showPopup.
     */
    private var popup: EmojiPopup? = null

    fun showPopup(popup: EmojiPopup) {
        this.popup = popup
        popup.showAtBottom()
    }

    fun dismiss() {
        popup?.dismiss()
    }
}
