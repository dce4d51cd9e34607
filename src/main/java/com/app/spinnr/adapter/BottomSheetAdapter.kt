/*
 * Shows bottom-sheet options as rows with an icon and a title, and reports taps to the listener by
 * adapter position. A row titled "Report Violating Content" shows its icon in `icon2` instead of
 * `icon`.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.databinding.ItemDialogBottomSheetBinding
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.BottomSheetModel

class BottomSheetAdapter(
    val ctx: Context, val data: List<BottomSheetModel>, val listener: ItemSelectListener
) :
    RecyclerView.Adapter<BottomSheetAdapter.MyViewHolder>() {

    inner class MyViewHolder(val binding: ItemDialogBottomSheetBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            ItemDialogBottomSheetBinding.inflate(
                LayoutInflater.from(ctx), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model = data[holder.absoluteAdapterPosition]
        holder.binding.icon.setImageResource(model.icon)
        holder.binding.text.text = model.title
        // Both visibilities are reset on every bind so that a recycled holder does not keep the
        // swapped state from a report row.
        holder.binding.icon.visibility = View.VISIBLE
        holder.binding.icon2.visibility = View.GONE
        if (model.title == "Report Violating Content"){
            holder.binding.icon2.setImageResource(model.icon)
            holder.binding.icon2.visibility = View.VISIBLE
            holder.binding.icon.visibility = View.GONE
        }
        // The position is read when the tap happens, not when the row is bound, so the listener
        // gets the row's current index.
        holder.binding.root.setOnClickListener {
            listener.onItemSelect(holder.absoluteAdapterPosition)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
