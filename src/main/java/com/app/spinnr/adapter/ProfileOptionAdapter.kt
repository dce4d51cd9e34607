/*
 * Renders profile option cards whose layout depends on `type`: 1 shows each option's icon, 2 shows
 * an ON/OFF status beside the push notifications option, and type 2 also hides the icon. The
 * overall push status is shared through the Preference key "notification_all", computed from
 * NotificationSettingImpl's settings when still blank. Taps go to one listener set through
 * setOnRecyclerViewItemClickListener, which must be registered before any card is tapped because
 * the click handler asserts it is non-null. The options list is nullable, but every access asserts
 * non-null, so a null list throws as soon as the item count is asked for.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.model.NotificationSettingImpl
import com.app.spinnr.model.ProfileItemsModel
import com.app.spinnr.util.Preference

class ProfileOptionAdapter(private val mContext: Context, private var options: List<ProfileItemsModel>?,private val type: Int) :
        RecyclerView.Adapter<ProfileOptionAdapter.ViewHolder>() {

    /**
     * Null until setOnRecyclerViewItemClickListener is called.
     */
    private var mListener: OnRecyclerViewItemClickListener? = null

    interface OnRecyclerViewItemClickListener {
        fun onItemClicked(rvPosition: Int, title: String)
    }

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        var tvOption: TextView = row.findViewById(R.id.tvOptionName)
        var tvOptionDesc: TextView = row.findViewById(R.id.tvOptionDesc)
        var tvStatus: TextView = row.findViewById(R.id.tvStatus)
        var imgOption: ImageView = row.findViewById(R.id.imgOptionIcon)
        var rootView: CardView = row.findViewById(R.id.rootView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_profile_options, parent, false)
        return ViewHolder(itemView!!)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvOption.text = options!![position].title
        holder.imgOption.visibility = View.GONE

        // Rows are identified by comparing their title with localized string resources, not by an
        // id.
        if (options!![position].title.equals(mContext.resources.getString(R.string.delete_acount))) {
            holder.tvOption.setTextColor(ContextCompat.getColor(mContext,R.color.purpleDark))
        } else {
            holder.tvOption.setTextColor(ContextCompat.getColor(mContext,R.color.purpleDark))
        }
        // Only type 2 binds a status, and only on the push notifications row.
        if(type == 2){
            if(options!![position].title == mContext.resources.getString(R.string.push_notifications)){
                holder.tvStatus.visibility = View.VISIBLE
                // Derive the overall push state from the individual settings when not stored yet
                if(Preference.preferenceInstance.readString("notification_all").isBlank()){
                    val allSettings = NotificationSettingImpl.getResponse().data
                    Preference.preferenceInstance.writeString("notification_all", if (allSettings.count {it.enable} == allSettings.size) "ON" else "OFF")
                }
                // Falls back to "ON" if the stored value is still blank.
                holder.tvStatus.text = Preference.preferenceInstance.readString("notification_all").ifBlank { "ON" }
            }
        }else{
            holder.tvStatus.visibility = View.GONE
        }

        if(type == 1){
            holder.imgOption.visibility = View.VISIBLE
            holder.imgOption.setImageResource(options!![position].image)
        }else{
            holder.imgOption.visibility = View.GONE
        }

        // Reports the bind-time position and that option's title.
        holder.rootView.setOnClickListener {
            options!![position]
            mListener!!.onItemClicked(position, options!![position].title)
        }

        // A description that is empty or only whitespace hides the view instead of leaving an
        // empty gap.
        holder.tvOptionDesc.visibility = if(options!![position].desc.isNotBlank()) View.VISIBLE else View.GONE
        holder.tvOptionDesc.text = options!![position].desc
    }

    override fun getItemCount(): Int {
        return options!!.size
    }

    fun setOnRecyclerViewItemClickListener(listener: OnRecyclerViewItemClickListener?) {
        mListener = listener
    }
}
