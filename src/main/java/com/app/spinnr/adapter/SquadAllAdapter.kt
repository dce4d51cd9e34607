/*
 * Shows squads from SquadRepo.all, filtering and sorting them once when the adapter is built, so a
 * new search needs a new adapter. A row tap opens FragSquadInfo for that squad, with a 500 ms
 * lockout against double taps.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.ItemSquadAllBinding
import com.app.spinnr.frag.squad.FragSquadInfo
import com.app.spinnr.frag.squad.SquadRepo
import com.app.spinnr.model.SquadImpl
import com.app.spinnr.util.keyProfile
import com.app.spinnr.util.postDelayed

/**
 * Squads from SquadRepo.all, most members first, filtered when it is built: by interest name
 * (exact, ignoring case) and by a query found in the name, description, interest or place. Empty
 * filters keep every squad.
 */
class SquadAllAdapter(
    private val ctx: Context,
    private val interest: String = "",
    private val query: String = ""
) : RecyclerView.Adapter<SquadAllAdapter.MyViewHolder>() {
    inner class MyViewHolder(val binding: ItemSquadAllBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * With interest "music" and query "york", a squad is kept if its interest equals "Music" in
     * any case and "york" appears in its name, description, interest, city, state or country.
     */
    private val items: List<SquadImpl> = SquadRepo.all
        .filter { interest.isBlank() || it.detail.interest.equals(interest, true) }
        .filter { squad ->
            val d = squad.detail
            query.isBlank() || listOf(d.name, d.description, d.interest, d.city, d.state, d.country)
                .any { it.contains(query, true) }
        }
        .sortedByDescending { it.membersList.size }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemSquadAllBinding.inflate(LayoutInflater.from(ctx), parent, false)
        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = items[holder.absoluteAdapterPosition]
        holder.binding.title.text = item.detail.name
        holder.binding.interest.text = item.detail.interest
        holder.binding.profile.keyProfile(item.squadid, R.mipmap.img_media_placeholder)
        // The count shown is the size of membersList.
        holder.binding.count.text = item.membersList.size.toString()
        holder.binding.root.setOnClickListener {
            it.isEnabled = false
            postDelayed({ it.isEnabled = true }, 500)
            (ctx as ActHome).navigateTo(FragSquadInfo().apply {
                arguments = Bundle().apply {
                    putString("id", item.squadid)
                }
            })
        }
    }
}
