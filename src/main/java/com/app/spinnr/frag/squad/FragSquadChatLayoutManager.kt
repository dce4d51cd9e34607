/*
 * A linear layout manager for the squad chat list whose smoothScrollToPosition uses
 * FragSquadChatSmoothScroller, built from the chat's ctx, to scroll to the target position.
 */
package com.app.spinnr.frag.squad

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.act.ActHome

class FragSquadChatLayoutManager(private val chat: FragSquadChat, context: ActHome): LinearLayoutManager(context) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller = FragSquadChatSmoothScroller(chat.ctx)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
