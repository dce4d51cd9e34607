package com.app.spinnr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.databinding.ItemCountryCodeBinding
import com.app.spinnr.listener.CountryCodeListeners
import com.app.spinnr.model.CountryCodeModel
import com.app.spinnr.model.CountryFlags

/**
 * A tap reports the row's countryCode and phoneExtension. The index is captured at bind time, not
 * read again when the click happens.
 */
class CountryCodeAdapter(
    val ctx: Context,
    val data: List<CountryCodeModel>,
    val listener: CountryCodeListeners
) : RecyclerView.Adapter<CountryCodeAdapter.MyViewHolder>() {

    // Inner class for the RecyclerView.ViewHolder
    inner class MyViewHolder(val binding: ItemCountryCodeBinding) :
        RecyclerView.ViewHolder(binding.root)

    // Inflating the layout for each item
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        /**
         * The row is inflated from ctx rather than from the parent's context, so its theme comes
         * from ctx.
         */
        val itemBinding = ItemCountryCodeBinding.inflate(LayoutInflater.from(ctx), parent, false)
        return MyViewHolder(itemBinding)
    }

    // Binding data to each item
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Setting the country code and name
        holder.binding.tvCountryCode.text = "+${data[position].phoneExtension}"
        holder.binding.tvCountryName.text = data[position].countryName

        // The flag is emoji text derived from the country code and shown in a TextView, not as an
        // image. The code above adds the "+" to the extension, so 44 displays as "+44".
        val emoji = CountryFlags.getCountryFlagByCountryCode(data[position].countryCode)
        holder.binding.tvFlag.text = emoji

        // Setting click listener for the root view
        holder.binding.rootView.setOnClickListener {
            // Handling item selection
            listener.onItemSelect(
                data[position].countryCode,
                data[position].phoneExtension
            )
        }
    }

    // Return the size of the dataset
    override fun getItemCount(): Int {
        return data.size
    }
}
