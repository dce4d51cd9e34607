/*
 * Lists UserFlagModel entries by tousername, showing that name as the title and passing it to the
 * profile extension for the avatar. The holder's bind method fills the views, and the adapter only
 * adds a row click that reports the row's position through ItemSelectListener.
 */
package com.app.spinnr.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.databinding.ItemHiddenUserBinding
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.UserFlagModel
import com.app.spinnr.util.profile

class HiddenUserAdapter(
    val layoutInflater: LayoutInflater,
    val data: List<UserFlagModel>,
    val listener: ItemSelectListener
) : RecyclerView.Adapter<HiddenUserAdapter.MyViewHolder>() {

    inner class MyViewHolder(val binding: ItemHiddenUserBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: UserFlagModel) {
            binding.profile.profile(item.tousername)
            binding.title.text = item.tousername
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            ItemHiddenUserBinding.inflate(
                layoutInflater,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(data[holder.absoluteAdapterPosition])
        // The listener receives only a position, so its owner must index into the same list it
        // gave this adapter.
        holder.binding.root.setOnClickListener {
            listener.onItemSelect(holder.absoluteAdapterPosition)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

}
