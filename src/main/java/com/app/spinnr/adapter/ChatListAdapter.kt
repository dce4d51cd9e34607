/*
 * Shows a list of chat conversations, one row per MessageImpl. Each row has a username, the last
 * message's time and text, an unread badge and a profile image. Taps are reported to an
 * ActionSelectListener as an action code plus the row's adapter position.
 */
package com.app.spinnr.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.databinding.ItemChatListBinding
import com.app.spinnr.listener.ActionSelectListener
import com.app.spinnr.model.MessageImpl
import com.app.spinnr.util.keyProfile

class ChatListAdapter(
    val inflater: LayoutInflater,
    val data: List<MessageImpl>,
    val listener: ActionSelectListener
) : RecyclerView.Adapter<ChatListAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            ItemChatListBinding.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = data[holder.absoluteAdapterPosition]

        holder.binding.title.text = item.username()
        holder.binding.time.text = item.lastMessageTime()
        holder.binding.msg.text = item.lastMessageText()

        // INVISIBLE, rather than GONE, keeps the badge's layout space. An empty unread string
        // hides the badge.
        holder.binding.count.visibility =
            if (item.unreadCount().isEmpty()) View.INVISIBLE else View.VISIBLE
        holder.binding.count.text = item.unreadCount()

        holder.binding.profile.keyProfile(item.username())

        // Action 0 means a tap on the profile image and 1 a tap elsewhere on the row. The position
        // is read when the click happens, so it reflects any moves since binding.
        holder.binding.profile.setOnClickListener {
            listener.onActionSelect(0, holder.absoluteAdapterPosition)
        }

        holder.binding.root.setOnClickListener {
            listener.onActionSelect(1, holder.absoluteAdapterPosition)
        }
    }

    inner class MyViewHolder(val binding: ItemChatListBinding) : RecyclerView.ViewHolder(binding.root)
    override fun getItemCount(): Int {
        return data.size
    }

}
