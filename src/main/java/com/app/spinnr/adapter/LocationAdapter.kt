/*
 * Lists places by their description text and reports a tap on a title to the ItemSelectListener
 * with the row's position. The caller then looks up the Place itself.
 */
package com.app.spinnr.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.databinding.ItemLocationBinding
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.Place

class LocationAdapter(
    val data: MutableList<Place>,
    val inflater: LayoutInflater,
    val listener: ItemSelectListener,
    val itemRemoveListener: ItemSelectListener? = null
) :
    RecyclerView.Adapter<LocationAdapter.MyViewHolder>() {

    inner class MyViewHolder(val binding: ItemLocationBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyViewHolder(ItemLocationBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val modal = data[holder.bindingAdapterPosition]
        holder.binding.title.text = modal.description
        holder.binding.title.setOnClickListener {
            // The position is read when the title is tapped, not captured at bind time, so it
            // matches the row's current place in data if items shift.
            listener.onItemSelect(holder.bindingAdapterPosition)
        }
    }

    override fun getItemCount() = data.size
}
