/*
 * Shows country codes grouped under alphabet headings. Each outer row sets its heading text and
 * hosts a nested CountryCodeAdapter for that group's entries. A pick in any nested list passes
 * through one shared forwarding listener to the listener given to this adapter. filterList swaps
 * in a new group list and redraws every row.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.databinding.ItemAlphabetListBinding
import com.app.spinnr.listener.CountryCodeListeners
import com.app.spinnr.model.CountryCodeDataModel
import java.util.ArrayList

class CountryCodeMainAdapter(
    val ctx: Context,
    var data: MutableList<CountryCodeDataModel>,
    val listener: CountryCodeListeners
) :
    RecyclerView.Adapter<CountryCodeMainAdapter.MyViewHolder>() {

    /**
     * One instance is shared by every nested adapter, so any pick reaches listener with its code
     * and extension unchanged.
     */
    private val itemClickListner = object : CountryCodeListeners {
        override fun onItemSelect(countryCode: String, phoneExt: String) {
            listener.onItemSelect(countryCode, phoneExt)
        }
    }

    inner class MyViewHolder(
        val binding: ItemAlphabetListBinding
    ) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        val binding =
            ItemAlphabetListBinding.inflate(LayoutInflater.from(ctx), parent, false)
        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.binding.tvCountryCode.text = data[position].alphabet
        // A new nested adapter is built on each bind, so a recycled row always shows the group now
        // at position.
        holder.binding.countryCodeList.adapter =
            CountryCodeAdapter(ctx, data[position].countryCodeList, itemClickListner)
    }

    /**
     * Replaces the list reference rather than copying into it, then redraws all rows, since no
     * per-item change is computed.
     */
    fun filterList(filteredlist: ArrayList<CountryCodeDataModel>) {
        data = filteredlist;
        notifyDataSetChanged();
    }
}
