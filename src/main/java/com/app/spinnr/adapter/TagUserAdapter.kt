/*
 * Lists squad members as rows with a name and profile picture. The caller's click listener is
 * shared by every row, and each row's tag holds its SquadMemberDetail, so the listener reads the
 * tag to know who was tapped.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.app.spinnr.databinding.ItemTagUserBinding
import com.app.spinnr.model.SquadMemberDetail
import com.app.spinnr.util.keyProfile

class TagUserAdapter(
    private val ctx: Context,
    private val data: List<SquadMemberDetail>,
    private val listener: View.OnClickListener
) :
    RecyclerView.Adapter<TagUserAdapter.MyViewHolder>() {
    inner class MyViewHolder(val binding: ItemTagUserBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyViewHolder(ItemTagUserBinding.inflate(LayoutInflater.from(ctx), parent, false))

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = data[holder.absoluteAdapterPosition]

        /**
         * Storing the item on the root view lets one shared listener tell which member was
         * clicked.
         */
        holder.binding.root.tag = item
        holder.binding.title.text = item.username
        holder.binding.profile.keyProfile(item.username)

        holder.binding.root.setOnClickListener(listener)
    }

    override fun getItemCount() = data.size
}
