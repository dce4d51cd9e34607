/*
 * Shows RefModel entries as chips in a RecyclerView: selected ones get a solid white background
 * with item_select text, the rest a white outline with white text. Taps only report the position
 * to ChipClickListner; the adapter never writes isSelected, so a chip's look changes only after
 * the caller updates the model and the item is bound again.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.databinding.ItemChipListBinding
import com.app.spinnr.listener.ChipClickListner
import com.app.spinnr.model.RefModel

class ChipAdapter(
    private val context: Context,
    private val layoutInflater: LayoutInflater,
    private val data: List<RefModel>,
    private val listener: ChipClickListner
) : RecyclerView.Adapter<ChipAdapter.MyViewHolder>() {

    inner class MyViewHolder(val binding: ItemChipListBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemBinding = ItemChipListBinding.inflate(layoutInflater, parent, false)
        return MyViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The holder's absolute position is used instead of the position argument to index data,
        // whose size is also the item count.
        val pos = holder.absoluteAdapterPosition
        val model = data[pos]

        holder.binding.chipText.text = model.name
        if(model.isSelected){
            holder.binding.chipText.background = ContextCompat.getDrawable(context, R.drawable.round_solid_white)
            holder.binding.chipText.setTextColor(ContextCompat.getColor(context, R.color.item_select))
        }else{
            holder.binding.chipText.background = ContextCompat.getDrawable(context, R.drawable.stroke_white_round)
            holder.binding.chipText.setTextColor(ContextCompat.getColor(context, R.color.white))
        }

        // The position is read again when the tap happens, so it follows moves made after binding;
        // for a removed item it can be RecyclerView.NO_POSITION (-1).
        holder.binding.chipText.setOnClickListener {
            listener.onChipClick(holder.absoluteAdapterPosition)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
