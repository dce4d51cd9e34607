/*
 * Shows a list of intro messages, each row with the sender name, a profile image and either a play
 * or a reply button chosen by the message type. Every button tap goes to one ActionSelectListener
 * as an action code plus the row's current position, so the caller owns the data list and decides
 * what each action does.
 */
package com.app.spinnr.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.databinding.ItemIntrosBinding
import com.app.spinnr.listener.ActionSelectListener
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.profile

class IntrosAdapter(
    val inflater: LayoutInflater,
    val data: MutableList<ResponseListBean.IntroMessage>,
    val listener: ActionSelectListener
) : RecyclerView.Adapter<IntrosAdapter.MyViewHolder>() {

    inner class MyViewHolder(val binding: ItemIntrosBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ResponseListBean.IntroMessage) {

            binding.title.text=item.fromusername
            // fromusername must be non-null here, because the !! throws for a null sender name.
            binding.profile.profile(item.fromusername!!)
            Log.e("423u5", "> "+item.type)
            // type "12" intros can be played, the rest are replied to
            if (item.type=="12"){
                binding.play.visibility = View.VISIBLE
                binding.reply.visibility = View.GONE
            }else{
                binding.play.visibility = View.GONE
                binding.reply.visibility = View.VISIBLE
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder =
        MyViewHolder(ItemIntrosBinding.inflate(inflater, parent, false))

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Listeners are set again on every bind and read absoluteAdapterPosition only when tapped,
        // so a recycled row reports the position it holds at click time.
        holder.bind(data.get(holder.absoluteAdapterPosition))
        holder.binding.profile.setOnClickListener {
            // Action codes are 0 for profile, 1 for play, 2 for reply, 3 for chat and 4 for
            // remove.
            listener.onActionSelect(0, holder.absoluteAdapterPosition)
        }
        holder.binding.play.setOnClickListener {
            listener.onActionSelect(1, holder.absoluteAdapterPosition)
        }
        holder.binding.reply.setOnClickListener {
            listener.onActionSelect(2, holder.absoluteAdapterPosition)
        }
        holder.binding.chat.setOnClickListener {
            listener.onActionSelect(3, holder.absoluteAdapterPosition)
        }
        holder.binding.remove.setOnClickListener {
            listener.onActionSelect(4, holder.absoluteAdapterPosition)
        }
    }

    override fun getItemCount(): Int = data.size
}
