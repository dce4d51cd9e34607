/*
 * Binds each notification to a row that shows its body with the sender's name coloured, a profile
 * view keyed by the sender's name, a reformatted date and a background chosen by status. Taps on
 * the row and on its remove button go to two separate ItemSelectListener instances, each given the
 * holder's current adapter position, so the owner decides what to do with the data.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.databinding.ItemPushNotificationBinding
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.NotificationModel
import com.app.spinnr.util.formatUTCDate
import com.app.spinnr.util.keyProfile

class NotificationAdapter(
    private val ctx: Context,
    private var data: List<NotificationModel>,
    private val clickListener: ItemSelectListener,
    private val removeListener: ItemSelectListener,
) : RecyclerView.Adapter<NotificationAdapter.MyViewHolder>() {

    inner class MyViewHolder(val binding: ItemPushNotificationBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val binding = ItemPushNotificationBinding.inflate(LayoutInflater.from(ctx), parent, false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Reads the model through the holder's current adapter position rather than the bind-time
        // parameter.
        val model = data[holder.absoluteAdapterPosition]

        // Highlight the sender's user name inside the notification text
        var span = SpannableStringBuilder(model.body)
        // Only the first occurrence of the sender name is coloured; for body "user1 sent a spin"
        // and fromusername "user1" the span covers characters 0 to 5.
        if (model.body.indexOf(model.fromusername) != -1)
            span.setSpan(ForegroundColorSpan(ctx.getColor(R.color.profile_username)),
                model.body.indexOf(model.fromusername), model.body.indexOf(model.fromusername) + model.fromusername.length, 0)

        holder.binding.title.setText(span)
        holder.binding.profile.keyProfile(model.fromusername)
        // Rewrites the stored timestamp from the first pattern into the second, a day-month-year
        // display with a 12-hour clock and AM/PM marker.
        holder.binding.date.text = model.createdate.formatUTCDate(
            "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy hh:mm a")
        // Status "S" gets notification_bg and every other value gets transparent; both cases are
        // set so a recycled row never keeps the previous row's background.
        holder.binding.root.setBackgroundResource(if (model.status == "S") R.color.notification_bg
        else R.color.transparent)
        // The position is read when the tap happens, not captured at bind, so it matches the row's
        // current place in the list.
        holder.binding.root.setOnClickListener {
            clickListener.onItemSelect(holder.absoluteAdapterPosition)
        }
        holder.binding.remove.setOnClickListener {
            removeListener.onItemSelect(holder.absoluteAdapterPosition)
        }
    }

    override fun getItemCount(): Int = data.size

}
