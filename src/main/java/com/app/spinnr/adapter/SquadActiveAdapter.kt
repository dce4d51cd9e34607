/*
 * Lists the user's squads from a snapshot of SquadRepo.data taken when the adapter is built, so
 * repo changes appear only in a new adapter. Each row shows the squad picture, its name, a
 * one-line last message and an unread badge. Tapping the row fills FragSquadChat's static fields
 * and opens the chat, while tapping the picture opens FragSquadInfo. Binding the welcome squad
 * asks FragSquad to show its tooltip.
 */
package com.app.spinnr.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.frag.squad.FragSquadChat
import com.app.spinnr.frag.squad.FragSquadInfo
import com.app.spinnr.frag.squad.SquadRepo
import com.app.spinnr.frag.tabs.FragSquad
import com.app.spinnr.helper.Constant
import com.app.spinnr.model.SquadImpl
import com.app.spinnr.model.SquadMessageModel
import com.app.spinnr.util.keyProfile
import com.app.spinnr.util.postDelayed
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The user's squads on the Squad tab: picture, name, last message and unread badge. It copies
 * SquadRepo.data when built; FragSquad builds a new adapter after each change.
 */
class SquadActiveAdapter(
    private val ctx: ActHome,
    private val frag: FragSquad
) : RecyclerView.Adapter<SquadActiveAdapter.MyViewHolder>() {

    /**
     * toList copies the repo list, so getItemCount stays in step with the rows even if the repo
     * changes.
     */
    private val items: List<SquadImpl> = SquadRepo.data.toList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(ctx).inflate(R.layout.item_squad_active, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = items[holder.absoluteAdapterPosition]
        holder.image.keyProfile(item.squadid, R.mipmap.img_media_placeholder)
        holder.name.text = item.detail.name
        holder.msg.text = lastMessageText(item.lastMessage)
        // The badge is hidden at zero.
        val unread = item.unreadCount()
        holder.count.visibility = if (unread > 0) View.VISIBLE else View.GONE
        // The text is set even while hidden, so a recycled row shows the right number when it
        // becomes visible.
        holder.count.text = unread.toString()

        holder.view.setOnClickListener {
            // Disabling the view for 500 ms stops a double tap from opening two chat fragments.
            it.isEnabled = false
            postDelayed({ it.isEnabled = true }, 500)
            // The static fields are set before navigating; the same id and name also travel in the
            // arguments.
            FragSquadChat.event = false
            FragSquadChat.fromEventDetail = false
            FragSquadChat.squadId = item.squadid
            FragSquadChat.squadName = item.detail.name
            ctx.navigateTo(FragSquadChat().apply {
                arguments = Bundle().apply {
                    putString("id", item.squadid)
                    putString("name", item.detail.name)
                    putBoolean("forSpinny", false)
                }
            })
        }
        holder.image.setOnClickListener {
            it.isEnabled = false
            postDelayed({ it.isEnabled = true }, 500)
            ctx.navigateTo(FragSquadInfo().apply {
                arguments = Bundle().apply {
                    putString("id", item.squadid)
                }
            })
        }
        // The welcome squad's picture is the target of the Squad tab's welcome tooltip.
        if (item.squadid == Constant.WELCOME_SQUAD_ID) {
            // Runs on every bind of the welcome row, so rebinding it asks for the tooltip again.
            frag.showTooltip("welcome", holder.image)
        }
    }

    /** The last message as one line: "<author>: <text>", or a label for media. */
    private fun lastMessageText(message: SquadMessageModel): String {
        // For example, type "photo" by "amy" gives "amy: Photo", and a blank username gives just
        // "Photo".
        val text = when (message.type) {
            "photo" -> "Photo"
            "video" -> "Video"
            "audio" -> "Audio"
            "groupMedia" -> "Media"
            "gif" -> "GIF"
            else -> message.text
        }
        return if (message.username.isBlank()) text else "${message.username}: $text"
    }

    inner class MyViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var image = view.findViewById<CircleImageView>(R.id.profile)
        var name = view.findViewById<TextView>(R.id.title)
        var msg = view.findViewById<TextView>(R.id.msg)
        var count = view.findViewById<TextView>(R.id.count)
    }
}
