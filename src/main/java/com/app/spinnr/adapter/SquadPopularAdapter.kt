/*
 * Shows the popular squads kept in SquadRepo.popular, reading that shared list directly in both
 * getItemCount and onBindViewHolder, so it must stay in step with change notifications sent to
 * this adapter. Each row shows the squad's name, interest, image and member count, and a tap opens
 * FragSquadInfo for that squad id. The view of one row is also handed to the fragment through
 * frag.squadInfo.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.ItemSquadPopularBinding
import com.app.spinnr.frag.squad.FragSquadInfo
import com.app.spinnr.frag.squad.SquadRepo
import com.app.spinnr.frag.tabs.FragSquad
import com.app.spinnr.util.keyProfile
import com.app.spinnr.util.postDelayed

class SquadPopularAdapter(
    private val ctx: Context,
    private val frag: FragSquad
) : RecyclerView.Adapter<SquadPopularAdapter.MyViewHolder>() {
    inner class MyViewHolder(val binding: ItemSquadPopularBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemSquadPopularBinding.inflate(LayoutInflater.from(ctx), parent, false)
        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return SquadRepo.popular.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = SquadRepo.popular[holder.absoluteAdapterPosition]
        holder.binding.title.text = item.detail.name
        holder.binding.interest.text = item.detail.interest
        holder.binding.profile.keyProfile(item.squadid, R.mipmap.img_media_placeholder)
        // The count is the size of membersList, so it counts stored usernames, not membersDetail
        // entries.
        holder.binding.count.text = item.membersList.size.toString()
        // The row is disabled for 500 ms after a tap; ctx must be an ActHome or the cast below
        // throws ClassCastException.
        holder.binding.root.setOnClickListener {
            it.isEnabled = false
            postDelayed({ it.isEnabled = true }, 500)
            (ctx as ActHome).navigateTo(FragSquadInfo().apply {
                arguments = Bundle().apply {
                    putString("id", item.squadid)
                }
            })
        }
        // Only the second row's view is handed to frag.squadInfo, and again on every rebind of
        // that row.
        if (holder.absoluteAdapterPosition == 1) {
            frag.squadInfo = holder.binding.root
        }
    }
}
