/*
 * Lists a profile's videos with title and thumbnail, switching each row between edit mode (edit
 * and remove buttons) and drag mode (move handle on white) according to frag.dragEnable. Buttons
 * report to ActionSelectListener with action code 0 for play, 1 for edit and 2 for remove, plus
 * the current adapter position. `move` reorders the backing list for drag-and-drop and notifies
 * the RecyclerView of the move.
 */
package com.app.spinnr.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.databinding.ItemProfileVideoBinding
import com.app.spinnr.frag.profile.FragProfileVideos
import com.app.spinnr.listener.ActionSelectListener
import com.app.spinnr.model.VideoModel
import com.app.spinnr.util.load
import java.util.Collections

class ProfileVideoAdapter(
    val inflater: LayoutInflater,
    val data: List<VideoModel>,
    val listener: ActionSelectListener,
    val frag: FragProfileVideos
) : RecyclerView.Adapter<ProfileVideoAdapter.MyViewHolder>() {

    inner class MyViewHolder(val binding: ItemProfileVideoBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Shifts one item by adjacent swaps: from 1 to 3 swaps (1,2) then (2,3), so the item lands at
     * 3 and the two items after it each move up one. Collections.swap writes through set, so the
     * runtime list must be mutable. When from equals to, no swap runs but notifyItemMoved is still
     * called.
     */
    fun move(from: Int, to: Int) {
        if (from < to) {
            for (i in from until to) {
                Collections.swap(data, i, i + 1)
            }
        } else {
            for (i in from downTo to + 1) {
                Collections.swap(data, i, i - 1)
            }
        }
        notifyItemMoved(from, to)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val binding = ItemProfileVideoBinding.inflate(inflater, parent, false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        Log.i("423u5", "Load File ${position}")

        val model = data[holder.absoluteAdapterPosition]
        holder.binding.title.text = model.name
        holder.binding.thumbnail.load(model.vidlink, 15f)

        // dragEnable is read only here, so rows show a change of mode only when they are rebound.
        if (frag.dragEnable) {
            holder.binding.edit.visibility = View.GONE
            holder.binding.remove.visibility = View.GONE
            holder.binding.move.visibility = View.VISIBLE
            holder.itemView.setBackgroundResource(R.color.white)
        } else {
            holder.binding.edit.visibility = View.VISIBLE
            holder.binding.remove.visibility = View.VISIBLE
            holder.binding.move.visibility = View.GONE
            holder.itemView.setBackgroundResource(R.color.transparent)
        }

        // Overrides the edit visibility set above: category "D" hides edit and shows editSpin
        // instead, and drag mode hides both edit buttons.
        holder.binding.edit.visibility =
            if (model.category == "D" || frag.dragEnable) View.GONE else View.VISIBLE
        holder.binding.editSpin.visibility =
            if (model.category == "D") View.VISIBLE else View.GONE

        holder.binding.play.setOnClickListener {
            listener.onActionSelect(0, holder.absoluteAdapterPosition)
        }
        holder.binding.edit.setOnClickListener {
            listener.onActionSelect(1, holder.absoluteAdapterPosition)
        }
        // Sends the same action code as edit, so the listener handles both buttons alike.
        holder.binding.editSpin.setOnClickListener {
            listener.onActionSelect(1, holder.absoluteAdapterPosition)
        }
        holder.binding.remove.setOnClickListener {
            listener.onActionSelect(2, holder.absoluteAdapterPosition)
        }
    }

    override fun getItemCount(): Int = data.size

}
