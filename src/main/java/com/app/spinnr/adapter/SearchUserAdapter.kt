/*
 * Shows a list of ProfileModel entries as rows with a username, an avatar drawn by the profile
 * extension and an optional play button. A tap on a row builds a fragment, packs its arguments in
 * a Bundle and hands it to ActHome.navigateTo, so ctx must be an ActHome for any click to work.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.ItemSearchUserBinding
import com.app.spinnr.frag.FragVideoPreview
import com.app.spinnr.frag.profile.FragProfileView
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.util.profile

class SearchUserAdapter(
    val ctx: Context,
    val data: MutableList<ProfileModel>
) : RecyclerView.Adapter<SearchUserAdapter.MyViewHolder>() {
    inner class MyViewHolder(val binding: ItemSearchUserBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = ItemSearchUserBinding.inflate(LayoutInflater.from(ctx), parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model = data[holder.absoluteAdapterPosition]
        holder.binding.title.text = model.username
        holder.binding.profile.profile(model.username)
        // The play button is hidden for both a null and an empty vidlink, so the preview can only
        // be opened when a link exists.
        holder.binding.play.visibility = if (model.vidlink.isNullOrEmpty()) View.GONE else View.VISIBLE

        holder.binding.play.setOnClickListener {
            val f = FragVideoPreview()
            val b = Bundle()
            b.putString("path", model.vidlink)
            f.arguments = b
            (ctx as ActHome).navigateTo(f)
        }

        holder.binding.profile.setOnClickListener {
            val f = FragProfileView()
            val b = Bundle()
            b.putString("guid", model.guid)
            b.putString("username", model.username)
            f.arguments = b
            (ctx as ActHome).navigateTo(f)
        }

        // A tap anywhere on the row is forwarded to the avatar's listener, so the row and the
        // avatar open the same profile view.
        holder.binding.root.setOnClickListener {
            holder.binding.profile.performClick()
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
