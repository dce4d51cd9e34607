/*
 * Shows coin packs for purchase, read from either Play Billing product details or a list of JSON
 * objects. When the JSON list is non-empty it supplies both the rows and the item count. Otherwise
 * the product details are used. The coin amount shown is taken from the digits in each title, and
 * a tap reports the row position to the listener.
 */
package com.app.spinnr.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ProductDetails
import com.app.spinnr.databinding.ItemPurchaseBinding
import com.app.spinnr.listener.ItemSelectListener
import org.json.JSONObject

class PurchaseCoinAdapter(
    private val inflater: LayoutInflater,
    private val data: List<ProductDetails>, private val json: List<JSONObject>,
    private val listener: ItemSelectListener
) : RecyclerView.Adapter<PurchaseCoinAdapter.MyViewHolder>() {

    inner class MyViewHolder(val binding: ItemPurchaseBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseCoinAdapter.MyViewHolder {
        return MyViewHolder(
            ItemPurchaseBinding.inflate(
                inflater, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: PurchaseCoinAdapter.MyViewHolder, position: Int) {
        // With no JSON entries, the title comes from the product name. The price comes from the
        // one-time offer and is null if the product has none.
        if (json.isNullOrEmpty()) {
            holder.binding.title.text = data[holder.absoluteAdapterPosition].name
            holder.binding.price.text =
                data[holder.absoluteAdapterPosition].oneTimePurchaseOfferDetails?.formattedPrice
        } else {
            // getString throws JSONException if an object lacks "name" or "price".
            holder.binding.title.text = json[holder.absoluteAdapterPosition].getString("name")
            holder.binding.price.text = json[holder.absoluteAdapterPosition].getString("price")
        }
        // Keeps only the digits, e.g. "1,000 Coins" becomes "1000". A title with no digits gives
        // an empty string.
        holder.binding.coin1.text =
            holder.binding.title.text.toString().replace("[^0-9]".toRegex(), "")
        holder.binding.parent.setOnClickListener { listener.onItemSelect(holder.absoluteAdapterPosition) }
    }

    /**
     * Follows the same source choice as onBindViewHolder, so the two lists do not need equal
     * sizes.
     */
    override fun getItemCount() = if (json.isNullOrEmpty()) data.size else json.size
}
