/*
 * Lists plain text options with one row per string, where the row's root view is itself the text
 * view. Tapping a row reports only its index to the ItemSelectListener, so the caller maps that
 * index back to its own data.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.databinding.ItemDialogBottomSheetOptionBinding
import com.app.spinnr.listener.ItemSelectListener

class DialogBottomSheetOptionAdapter(
    val ctx: Context,
    val data: MutableList<String>,
    val listener: ItemSelectListener
) :
    RecyclerView.Adapter<DialogBottomSheetOptionAdapter.MyViewHolder>() {

    inner class MyViewHolder(val binding: ItemDialogBottomSheetOptionBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        val binding =
            ItemDialogBottomSheetOptionBinding.inflate(LayoutInflater.from(ctx), parent, false)
        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.binding.root.text = data[position]
        // The lambda captures position at bind time, so the reported index matches data only while
        // the list is not changed after binding.
        holder.binding.root.setOnClickListener {
            listener.onItemSelect(position)
        }
    }

}
