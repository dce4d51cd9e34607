/*
 * Lists squads for single selection and hands the chosen squad on when the fragment's save button
 * is pressed. Rows read FragSquadInviteGroup.data, cast each item to SquadImpl, and redraw all
 * rows on every tap so only one check icon shows. On save, the chosen squad goes into
 * FragSquadInviteUser's static fields. In event mode it is also stored for event creation and the
 * screen is popped; otherwise the user-invite screen opens.
 */
package com.app.spinnr.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.databinding.ItemSquadInviteBinding
import com.app.spinnr.frag.FragCreateEvent
import com.app.spinnr.frag.squad.FragSquadInviteGroup
import com.app.spinnr.frag.squad.FragSquadInviteUser
import com.app.spinnr.model.SquadImpl
import com.app.spinnr.util.keyProfile

class SquadInviteGroupAdapter(var frag: FragSquadInviteGroup) :
    RecyclerView.Adapter<SquadInviteGroupAdapter.MyViewHolder>() {

    /**
     * Index of the one chosen row, or -1 when none is chosen. All rows share it, and the save
     * handler reads it.
     */
    var selected = -1

    class MyViewHolder(var binfing: ItemSquadInviteBinding) :
        RecyclerView.ViewHolder(binfing.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            ItemSquadInviteBinding.inflate(
                LayoutInflater.from(frag.context), parent, false
            )
        )
    }

    override fun getItemCount() = FragSquadInviteGroup.data.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.binfing.profile.keyProfile(
            (FragSquadInviteGroup.data[holder.absoluteAdapterPosition] as SquadImpl).squadid,
            R.mipmap.img_media_placeholder
        )

        holder.binfing.titlre.text =
            (FragSquadInviteGroup.data[holder.absoluteAdapterPosition] as SquadImpl).detail.name

        holder.binfing.root.setOnClickListener {
            // Tapping the chosen row again clears the choice (row 2 tapped twice gives 2, then
            // -1). Tapping another row moves the choice there.
            selected =
                if (selected == holder.absoluteAdapterPosition) -1 else holder.absoluteAdapterPosition

            notifyDataSetChanged()
        }

        if (selected == holder.absoluteAdapterPosition) {
            holder.binfing.check.setImageDrawable(
                frag.context.getDrawable(R.mipmap.img_fill_check)
            )
        } else {
            holder.binfing.check.setImageDrawable(
                frag.context.getDrawable(R.mipmap.img_select_)
            )
        }

        fun postFun() {
            // With no row chosen, save does nothing.
            if (selected == -1) return
            FragSquadInviteUser.squad = FragSquadInviteGroup.data[selected] as SquadImpl
            FragSquadInviteUser.isInfo = false
            FragSquadInviteUser.invite = false
            if (FragSquadInviteGroup.event) {
                FragCreateEvent.squad = FragSquadInviteGroup.data[selected] as SquadImpl
                frag.context.onBackPressed()
            } else
                frag.context.navigateTo(FragSquadInviteUser(), true)
        }

        // This listener is set again on every bind, so the last bound row's closure wins. Every
        // closure reads the same selected field, so the result does not depend on which row set
        // it.
        frag.binding.save.setOnClickListener {
            postFun()
        }
    }

}
