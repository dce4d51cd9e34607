/*
 * Lists squads that have pending join requests, one row per group in SquadRepo.request, with each
 * row nesting a SquadRequestInnerAdapter that holds that squad's requested members. The row header
 * shows the squad's name and image, and a tap opens FragSquadInfo for the squad. The inflater
 * passed in builds both these rows and the nested rows.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.ItemSquadRequestBinding
import com.app.spinnr.frag.squad.FragSquadInfo
import com.app.spinnr.frag.squad.SquadRepo
import com.app.spinnr.util.keyProfile
import com.app.spinnr.util.postDelayed

class SquadRequestAdapter(
    private val context: Context,
    private val layoutInflater: LayoutInflater
) : RecyclerView.Adapter<SquadRequestAdapter.MyViewHolder>() {
    inner class MyViewHolder(val binding: ItemSquadRequestBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemSquadRequestBinding.inflate(layoutInflater, parent, false)
        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return SquadRepo.request.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Each element of SquadRepo.request is a group whose first entry supplies the squad; an
        // empty group throws NoSuchElementException.
        val item = SquadRepo.request[holder.absoluteAdapterPosition].first()
        // A new nested adapter and layout manager are built on every bind, fed only entries with
        // status requested, copied into a new mutable list.
        val subAdapter: SquadRequestInnerAdapter = SquadRequestInnerAdapter(
            context, layoutInflater, item, item.squadid, item.detail.name, item.username,
            item.membersDetail.filter { it.status == "requested" }.toMutableList()
        )
        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        holder.binding.requestSubList.layoutManager = manager
        holder.binding.requestSubList.adapter = subAdapter

        holder.binding.title.text = item.detail.name
        holder.binding.profile.keyProfile(item.squadid, R.mipmap.img_media_placeholder)

        holder.binding.root.setOnClickListener {
            it.isEnabled = false
            // Repeat taps are ignored for 300 ms; context must be an ActHome for the cast below to
            // succeed.
            postDelayed({ it.isEnabled = true }, 300)
            (context as ActHome).navigateTo(FragSquadInfo().apply {
                arguments = Bundle().apply {
                    putString("id", item.squadid)
                }
            })
        }
    }
}
