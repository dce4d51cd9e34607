/*
 * Binds the user's own events into cards showing title, address, image, dates, interest tags, RSVP
 * state and favourite state. Card buttons call back into FragEventList for favouriting and
 * sharing. Other buttons set static fields on FragSquadChat or FragEventDetail before navigating
 * to those screens through frag.context_2. The favourite toggle changes the model in data first
 * and then asks the fragment to record it, so the icon and the list stay in step.
 */
package com.app.spinnr.adapter

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.databinding.ItemEventBinding
import com.app.spinnr.frag.FragEventDetail
import com.app.spinnr.frag.FragEventList
import com.app.spinnr.frag.squad.FragSquadChat
import com.app.spinnr.model.EventsImpl
import com.app.spinnr.util.load
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.showSnackBar

class MyEventAdapter(var frag: FragEventList, var data: MutableList<EventsImpl.EventsModel>) :
    RecyclerView.Adapter<MyEventAdapter.MyViewHolder>() {

    class MyViewHolder(var binding: ItemEventBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = ItemEventBinding.inflate(frag.layoutInflater, parent, false)
        return MyViewHolder(v)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The colour and drawable lookups below need frag.context_2 to be non-null, because the !!
        // throws otherwise.
        val model = data[holder.absoluteAdapterPosition]
        holder.binding.title.text = data[holder.absoluteAdapterPosition].title
        holder.binding.location.text = data[holder.absoluteAdapterPosition].address
        if (data[holder.absoluteAdapterPosition].image != null) {

            holder.binding.image.load(data[holder.absoluteAdapterPosition].image)
        }
        holder.binding.startTime.text = model.startDate
        holder.binding.endTime.text =   model.endDate
        // The tags text is cleared first because holders are reused. Each interest is then
        // appended, so titles Music and Art give "#Music  #Art  ", with two trailing spaces after
        // each tag.
        holder.binding.tags.text = ""
        val interest = data[holder.absoluteAdapterPosition].interest
        interest?.let { list ->
            for (title in list) {
                holder.binding.tags.append("#${title.title}  ")
            }
        }
        // An is_rsvp of 1 shows the chat button and the selected RSVP style. Any other value shows
        // chatN and the unselected style.
        if (model.is_rsvp == 1) {
            holder.binding.chatN.visibility = View.GONE
            holder.binding.chat.visibility = View.VISIBLE
            holder.binding.rsvp.setTextColor(frag.context_2!!.getColor(R.color.purpleDark_))
            holder.binding.rsvpP.setBackgroundDrawable(frag.context_2!!.getDrawable(R.drawable.bg_rsvp_select))
        } else {
            holder.binding.chat.visibility = View.GONE
            holder.binding.chatN.visibility = View.VISIBLE
            holder.binding.rsvp.setTextColor(frag.context_2!!.getColor(R.color.white))
            holder.binding.rsvpP.setBackgroundDrawable(frag.context_2!!.getDrawable(R.drawable.bg_rsvp_unselect))
        }
        // Tapping RSVP only shows a message, and the RSVP state never changes from this list.
        holder.binding.rsvp.setOnClickListener {
            frag.showSnackBar("You can't un-RSVPed your own event!")
        }
        holder.binding.favs.setOnClickListener {
            if (netNotConnected(frag)) {
                frag.showSnackBar(frag.getString(R.string.no_internet))
                return@setOnClickListener
            }

            // Flips is_favorite between 1 and 0 and swaps the icon at once, before markFavorite is
            // called with the event id.
            if (data[holder.absoluteAdapterPosition].is_favorite == 1) {
                data[holder.absoluteAdapterPosition].is_favorite = 0
                holder.binding.favs.setImageDrawable(frag.context_2!!.getDrawable(R.mipmap.save))
            } else {
                data[holder.absoluteAdapterPosition].is_favorite = 1
                holder.binding.favs.setImageDrawable(frag.context_2!!.getDrawable(R.mipmap.save_filled))
            }
            frag.markFavorite(data[holder.absoluteAdapterPosition].id)
        }

        // The icon is set from the stored flag on every bind, so recycled rows show their own
        // event's state.
        if (data[holder.absoluteAdapterPosition].is_favorite == 1) {
            holder.binding.favs.setImageDrawable(frag.context_2!!.getDrawable(R.mipmap.save_filled))
        } else {
            holder.binding.favs.setImageDrawable(frag.context_2!!.getDrawable(R.mipmap.save))
        }


        holder.binding.share.setOnClickListener {
            frag.generateShareable(data[holder.absoluteAdapterPosition])
        }
        // This handler uses the model captured at bind time, while the other handlers look the
        // event up in data when tapped.
        holder.binding.chat.setOnClickListener { view ->
            FragSquadChat.event = true
            FragSquadChat.squadId = model.id
            FragSquadChat.fromEventDetail = false
            frag.context_2.navigateTo(
                FragSquadChat().apply {
                    arguments = Bundle().apply {
                        putString("id", model.id)
                        putString("name", model.title)
                        putString("image", model.image)
                        putBoolean("forSpinny", false)
                    }
                }
            )
        }
        holder.binding.root.setOnClickListener {
            if (netNotConnected(frag)) {
                frag.showSnackBar(frag.getString(R.string.no_internet))
                return@setOnClickListener
            }
            // The event detail screen gets its event through static fields rather than arguments,
            // and the event is marked as not past.
            FragEventDetail.isPast = false
            FragEventDetail.event = data[holder.absoluteAdapterPosition]
            frag.context_2.navigateTo(FragEventDetail())

        }
    }

    override fun getItemCount(): Int = data.size

}
