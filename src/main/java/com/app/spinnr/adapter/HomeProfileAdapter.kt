/*
 * Shows BrowseModel entries as profile cards with username, city and avatar. The code assumes ctx
 * is an ActHome. The squad button clicks that activity's squad tab, and tapping a card opens
 * FragProfileView for that user through ActHome.navigateTo. Long presses go to the
 * longClickListener supplied by the caller.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.ItemProfileListBinding
import com.app.spinnr.frag.profile.FragProfileView
import com.app.spinnr.model.home.BrowseModel
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.profile

class HomeProfileAdapter(
    val ctx: Context,
    val data: List<BrowseModel>,
    val longClickListener: View.OnLongClickListener
): RecyclerView.Adapter<HomeProfileAdapter.MyViewHolder>() {

    inner class MyViewHolder(val binding: ItemProfileListBinding): RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(ItemProfileListBinding.inflate(LayoutInflater.from(ctx), parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // A null username reaches the profile extension as an empty string.
        holder.binding.imgProfile.profile(data[position].username?:"")
        holder.binding.squad.setOnClickListener {
            // The button is disabled and then re-enabled 500 ms later through postDelayed, so
            // repeated taps within that window cannot fire the tab click again.
            holder.binding.squad.isEnabled = false
            postDelayed({ holder.binding.squad.isEnabled = true }, 500)
            (ctx as ActHome).binding.layoutTabSquad.performClick()
        }
        holder.binding.noHomeData.visibility = View.GONE
        holder.binding.tvUserName.text = data[position].username
        holder.binding.tvUserAddress.text = data[position].city
        holder.binding.tvUserAddress.visibility = View.VISIBLE
        // City is hidden when it is the literal "0" or null or blank. For example, city "0" hides
        // the line, while a real city name shows it. Visibility is set back to VISIBLE just above
        // because recycled holders keep their last state.
        if (data[position].city == "0") holder.binding.tvUserAddress.visibility = View.GONE
        else if (data[position].city.isNullOrBlank()) holder.binding.tvUserAddress.visibility = View.GONE
        holder.binding.root.setOnLongClickListener(longClickListener)
        holder.binding.root.setOnClickListener {
            val view = FragProfileView().apply {
                arguments = Bundle().apply {
                    // FragProfileView receives the user's guid and username as Bundle arguments
                    // under these two keys.
                    putString("guid", data[position].guid)
                    putString("username", data[position].username)
                }
            }

            view.let { (ctx as ActHome).navigateTo(it) }
        }
    }

    override fun getItemCount(): Int = data.size

}
