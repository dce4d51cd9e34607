/*
 * Lists VideoModel intros with thumbnails and lets the user pick at most one of them. The index of
 * the picked row is kept in selected, where -1 means none. Each tap updates it, repaints the
 * affected rows through notifyItemChanged, and reports the new index, or -1, to the
 * ItemSelectListener. The play button opens a preview through ActHome, so ctx must be an ActHome.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.ItemSelectIntroBinding
import com.app.spinnr.frag.FragVideoPreview
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.VideoModel
import com.app.spinnr.util.load

class SelectIntroAdapter(
    private val ctx: Context,
    val inflater: LayoutInflater,
    val data: MutableList<VideoModel>,
    val listener: ItemSelectListener
) : RecyclerView.Adapter<SelectIntroAdapter.MyViewHolder>() {
    inner class MyViewHolder(val binding: ItemSelectIntroBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = ItemSelectIntroBinding.inflate(inflater, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Adapter position of the highlighted row, or -1 when nothing is picked.
     */
    private var selected = -1
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model = data[holder.absoluteAdapterPosition]
        holder.binding.thumbnail.load(model.vidlink, 15f)
        holder.binding.title.text = model.name


        holder.binding.play.setOnClickListener {
            val f = FragVideoPreview()
            val b = Bundle()
            b.putString("title", model.name)
            b.putString("path", model.vidlink)
            f.arguments = b
            (ctx as ActHome).navigateTo(f, true)
        }


        // The colour pair is chosen by whether ActHome.systemDarkMode equals 2. Within either
        // pair, the selected row gets the first colour and every other row gets the second.
        if ((ctx as ActHome).systemDarkMode == 2) {
            holder.binding.root.setBackgroundResource(if (holder.absoluteAdapterPosition == selected) R.color.squad_request else R.color.profile_card_bg)
        } else {
            holder.binding.root.setBackgroundResource(if (holder.absoluteAdapterPosition == selected) R.color.pink3 else R.color.white)
        }

        holder.binding.root.setOnClickListener {

            // Tapping the highlighted row again clears it: with selected at 2 and row 2 tapped,
            // row 2 is repainted and the listener gets -1. Tapping row 4 instead repaints row 2,
            // then sets selected to 4, repaints row 4 and reports 4.
            if (selected != -1) {
                val deselected = selected
                selected = -1
                notifyItemChanged(deselected)

                if (deselected == holder.absoluteAdapterPosition) {
                    listener.onItemSelect(selected)
                    return@setOnClickListener
                }
            }

            selected = holder.absoluteAdapterPosition
            notifyItemChanged(selected)
            listener.onItemSelect(selected)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

}
