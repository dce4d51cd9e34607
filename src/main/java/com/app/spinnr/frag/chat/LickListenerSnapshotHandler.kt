/*
 * Turns a message query snapshot into a list ordered by createdAt, then shows the messages from a
 * target id onward; the list swap, refresh and scroll are posted to the main looper.
 */
package com.app.spinnr.frag.chat

import android.os.Handler
import android.os.Looper
import com.app.spinnr.model.MessageModel
import com.app.spinnr.util.postDelayed
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.toObject
import kotlin.jvm.internal.Ref

class LickListenerSnapshotHandler(
    private val x: Ref.IntRef,
    private val id: String,
    private val self: FragChat,

) : (QuerySnapshot?) -> Unit {
    override fun invoke(it: QuerySnapshot?) {
        val list = ArrayList<MessageModel>()
        // A null snapshot throws, and documents that fail to convert are skipped silently.
        for (document in it!!) {
            try {

                if (document.id == id) self.lastVisible = document
                document.toObject<MessageModel>().let { list.add(it) }
            } catch (e: Exception) {
            }
        }
        // So 1234567890 becomes 1234567890000, while 13-digit values are kept as they are.
        for (v in list) {
            // convert createdAt to ms if sec
            if (v.createdAt.toString()
                    .length == 10
            ) v.createdAt = v.createdAt * 1000
        }
        // sort
        if (list.size > 1) list.sortWith(MessageCreatedAtComparator())
        x.element = list.indexOfFirst { it.documentID == id }
        Handler(Looper.getMainLooper()).post {
            self.loader?.dismiss()
            // With no match, only the loader is dismissed and the shown list stays as it was.
            if (x.element == -1) return@post
            self.data.clear()
            // Keeps the target and everything after it: index 3 in a list of 10 keeps items 3
            // through 9.
            self.data.addAll(list.subList(x.element, list.size))
            // sort
            if (self.data.size > 1) self.data.sortWith(MessageCreatedAtComparatorLambda())
            self.adapter.notifyDataSetChanged()
            scrollTo(self)
        }
    }

    /**
     * Re-posts itself until row 0 is the first visible row, then highlights that row and clears
     * isLoadMore 1500 ms later.
     */
    private fun scrollTo(self: FragChat) {
        val mLayoutManager = self.linearLayoutManager
        if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
            self.binding.rv.post {
                self.adapter.focusItem = true
                self.adapter.notifyItemChanged(0)
                postDelayed({
                    self.isLoadMore = false
                }, 1500)
            }
            return
        }
        self.binding.rv.scrollToPosition(0)
        self.binding.rv.post { scrollTo(self) }
    }
}
