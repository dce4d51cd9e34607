/*
 * Renders event cards for FragEvents and routes card actions back to that fragment. Binding fills
 * in the text, image and hashtags, then styles the RSVP button, chat button and favourite icon
 * from the item's is_rsvp and is_favorite flags. Taps on RSVP and favourite flip those flags on
 * the model in place, repaint the card and then call the fragment's addEvent, removeEvent or
 * markFavorite. The card itself and the chat button set static fields on the target fragment and
 * navigate through frag.ctx. When frag.type is "past", the action controls are hidden.
 */
package com.app.spinnr.adapter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.databinding.ItemEventBinding
import com.app.spinnr.frag.FragEventDetail
import com.app.spinnr.frag.FragEvents
import com.app.spinnr.frag.squad.FragSquadChat
import com.app.spinnr.model.EventsImpl
import com.app.spinnr.util.Preference
import com.app.spinnr.util.load
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.showSnackBar

class EventAdapter(
    var frag: FragEvents,
    var data: MutableList<EventsImpl.EventsModel>
) :
    RecyclerView.Adapter<EventAdapter.MyViewHolder>() {


    class MyViewHolder(var binding: ItemEventBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val from = ItemEventBinding.inflate(frag.layoutInflater, parent, false)
        return MyViewHolder(from)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The click lambdas below capture this same object, so flag changes they make mutate the
        // entry held in data.
        val get = data[holder.absoluteAdapterPosition]

        holder.binding.title.text = get.title
        holder.binding.location.text = get.address
        holder.binding.image.load(get.image)
        holder.binding.startTime.text = get.startDate
        holder.binding.endTime.text = get.endDate
        // Cleared first because append adds to whatever a recycled view already shows; interests A
        // and B give "#A  #B  ", and a null interest list leaves it empty.
        holder.binding.tags.text = ""
        get.interest?.forEach {
            holder.binding.tags.append("#${it.title}  ")
        }
        // An is_rsvp of 1 shows chat with the selected purple style; any other value shows chatN
        // with the white unselected style, matching the two states the click handler sets.
        if (get.is_rsvp == 1) {
            holder.binding.chatN.visibility = View.GONE
            holder.binding.chat.visibility = View.VISIBLE
            holder.binding.rsvp.setTextColor(frag.ctx.getColor(R.color.purpleDark_))
            holder.binding.rsvpP.setBackgroundDrawable(frag.ctx.getDrawable(R.drawable.bg_rsvp_select))
        } else {
            holder.binding.chat.visibility = View.GONE
            holder.binding.chatN.visibility = View.VISIBLE
            holder.binding.rsvp.setTextColor(frag.ctx.getColor(R.color.white))
            holder.binding.rsvpP.setBackgroundDrawable(frag.ctx.getDrawable(R.drawable.bg_rsvp_unselect))
        }
        holder.binding.rsvpP.setOnClickListener {
            if (netNotConnected(frag)) {
                frag.showSnackBar(frag.getString(R.string.no_internet))
                return@setOnClickListener
            }
            // This check runs before the toggle, so when the stored username equals the event's
            // username the RSVP state cannot change in either direction.
            if (Preference.preferenceInstance.readString("username")==get.username){
                frag.showSnackBar("You can't un-RSVPed your own event!")
                return@setOnClickListener
            }
            // The view is updated before the fragment is told, so the card shows the new state at
            // once.
            if (get.is_rsvp == 1) {
                get.is_rsvp = 0;holder.binding.chat.visibility = View.GONE;holder.binding.chatN.visibility = View.VISIBLE
                holder.binding.rsvp.setTextColor(frag.ctx.getColor(R.color.white))
                holder.binding.rsvpP.setBackgroundDrawable(
                    frag.ctx.getDrawable(R.drawable.bg_rsvp_unselect))
                frag.removeEvent(get)
            } else {
                get.is_rsvp = 1

                holder.binding.chatN.visibility = View.GONE
                holder.binding.chat.visibility = View.VISIBLE
                holder.binding.rsvp.setTextColor(frag.ctx.getColor(R.color.purpleDark_))
                holder.binding.rsvpP.setBackgroundDrawable(frag.ctx.getDrawable(R.drawable.bg_rsvp_select))
                frag.addEvent(get)
            }

        }
        holder.binding.favs.setOnClickListener {
            if (netNotConnected(frag)) {
                frag.showSnackBar(frag.getString(R.string.no_internet))
                return@setOnClickListener
            }
            // Flips 1 to 0 and any other value to 1; for example, 0 becomes 1 and the icon
            // switches to save_filled.
            get.is_favorite = if (get.is_favorite == 1) {
                0
            } else {
                1
            }
            holder.binding.favs.setImageResource(
                if (get.is_favorite == 1) {
                    R.mipmap.save_filled
                } else {
                    R.mipmap.save
                }
            )
            frag.markFavorite(get.id)
        }
        // The icon is set on every bind so a recycled holder does not keep the previous item's
        // icon.
        holder.binding.favs.setImageResource(
            if (get.is_favorite == 1) {
                R.mipmap.save_filled
            } else {
                R.mipmap.save
            }
        )

        holder.binding.root.setOnClickListener {
            if (netNotConnected(frag)) {
                frag.showSnackBar(frag.getString(R.string.no_internet))
                return@setOnClickListener
            }
            // The detail screen gets the event and the past flag through static fields, which must
            // be set before navigateTo so the new fragment can read them.
            FragEventDetail.isPast = frag.type == "past"
            FragEventDetail.event = get
            frag.ctx.navigateTo(FragEventDetail())
        }
        holder.binding.share.setOnClickListener {
            frag.generateShareable(get)
        }
        // This block runs after the RSVP styling, so for past events chat is hidden even when
        // is_rsvp is 1; in the else branch chat keeps whatever visibility the RSVP block gave it.
        if (frag.type == "past") {
            holder.binding.rsvpP.visibility = View.GONE
            holder.binding.favs.visibility = View.GONE
            holder.binding.share.visibility = View.GONE
            holder.binding.chat.visibility = View.GONE
        } else {
            holder.binding.rsvpP.visibility = View.VISIBLE
            holder.binding.favs.visibility = View.VISIBLE
            holder.binding.share.visibility = View.VISIBLE
        }
        // The chat opens with the event id as squadId and also receives the id, title and image as
        // arguments.
        holder.binding.chat.setOnClickListener {
            FragSquadChat.event = true
            FragSquadChat.squadId = get.id
            FragSquadChat.fromEventDetail = false
            frag.ctx.navigateTo(FragSquadChat().apply {
                arguments = Bundle().apply {
                    putString("id", get.id)
                    putString("name", get.title)
                    putString("image", get.image)
                    putBoolean("forSpinny", false)
                }
            })
        }
        // Only the row bound at position 0 asks the fragment to show the "rsvp" tooltip, anchored
        // on that row's rsvp view; each rebind of that row calls it again.
        if (position==0){
            frag.showTooltip("rsvp",holder.binding.rsvp)
        }
    }
}
