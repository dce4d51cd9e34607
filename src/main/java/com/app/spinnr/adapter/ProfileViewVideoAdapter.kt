/*
 * Lists videos by name and thumbnail, and locks every item past the first five while isLocked is
 * true. Changing isLocked rebinds only those later rows so their lock icons refresh. A row tap
 * reports its current adapter position to the listener.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.databinding.ItemProfileViewVideoBinding
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.VideoModel
import com.app.spinnr.util.load

class ProfileViewVideoAdapter(
    val ctx: Context,
    val data: MutableList<VideoModel>,
    val listener: ItemSelectListener
) : RecyclerView.Adapter<ProfileViewVideoAdapter.MyViewHolder>() {

    inner class MyViewHolder(val binding: ItemProfileViewVideoBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(ItemProfileViewVideoBinding.inflate(LayoutInflater.from(ctx), parent, false))
    }

    var isLocked = true
        set(value) {
            field = value
            if (data.size > 5) {
                notifyItemRangeChanged(5, data.size - 5)
            }
        }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val video = data[holder.absoluteAdapterPosition]
        holder.binding.name.text = video.name
        // Greater than 4 means index 5 and later, which is the same range the isLocked setter
        // refreshes.
        if (isLocked && holder.absoluteAdapterPosition > 4) {
            holder.binding.lock.visibility = View.VISIBLE
        } else {
            holder.binding.lock.visibility = View.GONE
        }
        holder.binding.thumb.load(video.vidlink)
        holder.binding.root.setOnClickListener {
            // The position is read at tap time, so it stays correct after items move.
            listener.onItemSelect(holder.absoluteAdapterPosition)
        }
    }

    override fun getItemCount() = data.size
}
