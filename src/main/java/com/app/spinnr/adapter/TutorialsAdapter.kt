/*
 * Shows one row per tutorial title and reports taps by position through ChipClickListner. The
 * screen resolves that position against its own list, which must be the same list passed here.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.databinding.ItemTutorialsBinding
import com.app.spinnr.listener.ChipClickListner
import com.app.spinnr.model.TutorialItemModel

/**
 * One row per tutorial, showing its title. A tap reports the row's position, which indexes the
 * same list the screen holds.
 */
class TutorialsAdapter(
    val ctx: Context,
    val inflater: LayoutInflater,
    val data: List<TutorialItemModel>,
    val listener: ChipClickListner
) : RecyclerView.Adapter<TutorialsAdapter.MyViewHolder>() {

    inner class MyViewHolder(val binding: ItemTutorialsBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder =
        MyViewHolder(ItemTutorialsBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.binding.title.text = data[holder.absoluteAdapterPosition].title
        holder.binding.root.setOnClickListener {
            // The position is read at tap time; NO_POSITION, which a row being removed reports, is
            // ignored.
            val pos = holder.absoluteAdapterPosition
            if (pos != RecyclerView.NO_POSITION) listener.onChipClick(pos)
        }
    }

    override fun getItemCount(): Int = data.size
}
