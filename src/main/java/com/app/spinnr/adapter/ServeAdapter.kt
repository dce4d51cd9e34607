/*
 * Shows ServeModel items in rows inflated with the owning FragServe's layoutInflater. Each bind
 * passes the row's model to the holder, which also keeps a reference to that fragment.
 */
package com.app.spinnr.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.app.spinnr.databinding.ItemServeBinding
import com.app.spinnr.frag.FragServe
import com.app.spinnr.model.ServeModel

class ServeAdapter(
    var frag: FragServe,
    var data: MutableList<ServeModel>
) : RecyclerView.Adapter<ServeAdapter.MyViewAdapter>() {
    class MyViewAdapter(var binding: ItemServeBinding, var frag: FragServe) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ServeModel) {
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewAdapter {
        val view = ItemServeBinding.inflate(frag.layoutInflater, parent, false)
        return MyViewAdapter(view, frag)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MyViewAdapter, position: Int) {
        // The item is read at the holder's absoluteAdapterPosition rather than at the position
        // argument.
        holder.bind(data[holder.absoluteAdapterPosition])
    }
}
