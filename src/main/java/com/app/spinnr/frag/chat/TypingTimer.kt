/*
 * Once started, reports that typing has stopped after two seconds; the per-second ticks are
 * ignored.
 */
package com.app.spinnr.frag.chat

import android.os.CountDownTimer

class TypingTimer(private val self: FragChat) : CountDownTimer(2000, 1000) {
    override fun onTick(millisUntilFinished: Long) { }
    override fun onFinish() { self.updateTyping(false) }
}
