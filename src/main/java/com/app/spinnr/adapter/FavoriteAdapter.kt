/*
 * Lists favourite users by username with a profile image, an action icon chosen by eventtype and a
 * remove control. Each tap reports a fixed action code and the row's current adapter position to
 * ActionSelectListener: 0 for the action icon, 1 for remove and 2 for the whole row. The
 * listener's owner decides what each code does and how the list changes.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.ItemFavoriteBinding
import com.app.spinnr.listener.ActionSelectListener
import com.app.spinnr.model.FavModel
import com.app.spinnr.util.keyProfile

class FavoriteAdapter(
    private val ctx:Context,
    private val layoutInflater: LayoutInflater,
    private val data: MutableList<FavModel>,
    private val listener: ActionSelectListener
) :
    RecyclerView.Adapter<FavoriteAdapter.MyViewHolder>() {

    inner class MyViewHolder(val binding: ItemFavoriteBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        val binding = ItemFavoriteBinding.inflate(layoutInflater, parent, false)
        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val get = data[holder.absoluteAdapterPosition]
        holder.binding.title.text = get.username
        holder.binding.profile.keyProfile(get.username)
        // An eventtype of "L" selects ic_top_friend_1; any other value, including null, selects
        // ic_top_friend_0.
        holder.binding.action.setImageResource(
            when (get.eventtype) {
                "L" -> R.mipmap.ic_top_friend_1
                else -> R.mipmap.ic_top_friend_0
            }
        )
        // Tint the unselected icon white in dark mode
        if ((ctx as ActHome).systemDarkMode == 2) {
            // Only the non-"L" icon gets the white tint, and the cast above requires ctx to be an
            // ActHome.
            if (get.eventtype!="L")holder.binding.action.imageTintList=layoutInflater.context.getColorStateList(R.color.white)
        }
        holder.binding.action.setOnClickListener {
            // absoluteAdapterPosition is read at tap time rather than bind time, so the index
            // reflects any moves made since binding.
            listener.onActionSelect(0, holder.absoluteAdapterPosition)
        }
        holder.binding.remove.setOnClickListener {
            listener.onActionSelect(1, holder.absoluteAdapterPosition)
        }
        holder.binding.root.setOnClickListener {
            listener.onActionSelect(2, holder.absoluteAdapterPosition)
        }
    }

}
