/*
 * Lists CoinModel entries in a RecyclerView, one ItemCoinBinding row each, filling a title and two
 * text fields from name, credid and cred. Rows are display only: no click handling is attached,
 * and the count is the size of the list given at construction.
 */
package com.app.spinnr.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.databinding.ItemCoinBinding
import com.app.spinnr.model.CoinModel

class CoinAdapter(
    private val inflater: LayoutInflater,
    private val data: List<CoinModel>
) : RecyclerView.Adapter<CoinAdapter.MyViewHolder>() {

    inner class MyViewHolder(val binding: ItemCoinBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemBinding = ItemCoinBinding.inflate(inflater, parent, false)
        return MyViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Indexes data by the holder's absolute position rather than the position parameter.
        val pos = holder.absoluteAdapterPosition
        val model = data[pos]

        holder.binding.title.text = model.name
        holder.binding.coin1.text = model.credid
        holder.binding.coin2.text = model.cred
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
