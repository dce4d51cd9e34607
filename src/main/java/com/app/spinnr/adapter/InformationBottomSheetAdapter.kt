/*
 * Shows a list of InformationBottomSheetModel entries, with each row setting its time and content
 * text. The rows have no click handling, and the list is shown exactly as passed in.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.databinding.ItemInformationDialogBottomSheetBinding

class InformationBottomSheetAdapter(
    val ctx:Context,
    val items:List<InformationBottomSheetModel>
): RecyclerView.Adapter<InformationBottomSheetAdapter.MyViewHolder>() {

    inner class MyViewHolder(val binding: ItemInformationDialogBottomSheetBinding): RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(ItemInformationDialogBottomSheetBinding.inflate(LayoutInflater.from(ctx), parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Both fields are already strings, so they are shown as given, with no formatting. The
        // count reported to RecyclerView is simply the size of items.
        val item = items[holder.absoluteAdapterPosition]
        holder.binding.time.text = item.time
        holder.binding.content.text = item.content
    }

    override fun getItemCount(): Int = items.size

}
