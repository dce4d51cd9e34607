/*
 * Shows a fixed list of artists as recycler rows, each with the artist's name and a profile image.
 * The image URL is the first entry of the artist's image list, loaded with the `load` extension.
 * When that list is null or empty, or its first URL is an empty string, the row shows the
 * placeholder resource instead.
 */
package com.app.spinnr.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.databinding.ItemArtistListBinding
import com.app.spinnr.model.ArtistData
import com.app.spinnr.util.load

class ArtistListAdapter(
    val inflater: LayoutInflater, private val data: List<ArtistData>,
) :
    RecyclerView.Adapter<ArtistListAdapter.MyViewHolder>() {

    inner class MyViewHolder(val binding: ItemArtistListBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemArtistListBinding.inflate(inflater, parent, false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model = data[holder.absoluteAdapterPosition]

        holder.binding.tvArtistName.text = model.name
        if (model.images.isNullOrEmpty()) {
            holder.binding.artistProfile.setImageResource(R.mipmap.img_profile_placeholder)
        } else {
            // Every branch sets the image because recycled holders would otherwise keep the
            // previous artist's picture.
            if (model.images[0].url == "") {
                holder.binding.artistProfile.setImageResource(R.mipmap.img_profile_placeholder)
            } else {
                holder.binding.artistProfile.load(model.images[0].url, 0f)
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
