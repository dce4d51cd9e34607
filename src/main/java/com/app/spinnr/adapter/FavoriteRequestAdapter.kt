/*
 * Shows a list of FavModel entries as rows with a name, an image keyed by username, and two action
 * buttons. Rows whose eventtype is "P" show both Accept and Decline. Any other row hides Accept
 * and relabels the second button Cancel. No action is carried out here: every tap goes to
 * ActionSelectListener as an action code plus the row's current adapter position.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.databinding.ItemFavoriteRequestBinding
import com.app.spinnr.listener.ActionSelectListener
import com.app.spinnr.model.FavModel
import com.app.spinnr.util.keyProfile

/**
 * The adapter only reads data. Any change to that list needs a matching notify call from its owner
 * before RecyclerView sees it.
 */
class FavoriteRequestAdapter(
    private val mContext: Context,
    private val layoutInflater: LayoutInflater,
    private val data: List<FavModel>,
    private val listener: ActionSelectListener
) : RecyclerView.Adapter<FavoriteRequestAdapter.MyViewHolder>() {

    inner class MyViewHolder(val binding: ItemFavoriteRequestBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            ItemFavoriteRequestBinding.inflate(
                layoutInflater, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // The row is read by the holder's absoluteAdapterPosition. The click lambdas below read
        // that position again at tap time, so a row that has moved reports its current index.
        val model = data[holder.absoluteAdapterPosition]

        holder.binding.tvFavName.text = model.username

        holder.binding.ivFavImage.keyProfile(model.username)

        // The else branch uses GONE, so Accept takes no space. The explicit VISIBLE here is needed
        // because a recycled holder may still carry GONE from an earlier non-"P" row.
        if (model.eventtype == "P") {
            holder.binding.tvFavAccept.text = mContext.getString(R.string.text_accept)
            holder.binding.tvFavAccept.visibility = View.VISIBLE
        } else {
            holder.binding.tvFavAccept.visibility = View.GONE
        }
        holder.binding.tvFavDecline.text = if (model.eventtype == "P") {
            mContext.getString(R.string.text_decline)
        } else {
            mContext.getString(R.string.cancel)
        }

        // Action codes passed to the listener: 3 = accept, 4 = decline/cancel, 2 = item selected
        holder.binding.tvFavAccept.setOnClickListener {
            // Accept is already hidden for non-"P" rows, and this check also stops them from ever
            // sending code 3.
            if (model.eventtype == "P") {
                listener.onActionSelect(3, holder.absoluteAdapterPosition)
            }

        }
        holder.binding.tvFavDecline.setOnClickListener {
            listener.onActionSelect(4, holder.absoluteAdapterPosition)
        }
        holder.binding.root.setOnClickListener {
            listener.onActionSelect(2, holder.absoluteAdapterPosition)
        }


    }

    override fun getItemCount(): Int {

        return data.size
    }
}
