/*
 * Shows a single-choice list of themes. Each item's `isSelected` flag decides whether its row
 * shows a checked or a hollow circle. A click clears every flag, selects the clicked row, reports
 * its position and title to the registered listener, and redraws the list. `themeTypes` must not
 * be null, and the listener must be set before any row is clicked, or the `!!` calls throw.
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
import com.app.spinnr.model.ThemeTypeModel

class ThemeOptionAdapter(private val mContext: Context, private var themeTypes:List<ThemeTypeModel>?):
    RecyclerView.Adapter<ThemeOptionAdapter.ViewHolder>() {
    private var mListener: OnRecyclerViewItemClickListener? = null

    /**
     * Tells the caller which position and theme title was chosen.
     */
    interface OnRecyclerViewItemClickListener {
        fun onItemClicked(rvPosition:Int,title:String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_theme_options, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvThemeType.text = themeTypes!![position].themeType
        if (themeTypes!![position].isSelected){
            holder.imgCheckBox.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_checked))
            // Both states use the same tint; only the drawable shows which row is selected.
            holder.imgCheckBox.imageTintList = ContextCompat.getColorStateList(mContext,R.color.checkbox_selected)
        }else{
            holder.imgCheckBox.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.bg_hollow_circle_1_5))
            holder.imgCheckBox.imageTintList = ContextCompat.getColorStateList(mContext,R.color.checkbox_selected)
        }
        holder.rootView.setOnClickListener {
            // Clearing every flag first keeps at most one theme selected.
            for (i in 0 until itemCount){
                themeTypes!![i].isSelected = false
            }
            // All flags were just cleared, so this toggle always ends as true; tapping the
            // selected row leaves it selected.
            themeTypes!![position].isSelected = !themeTypes!![position].isSelected
            mListener!!.onItemClicked(position,themeTypes!![position].themeType)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return themeTypes!!.size
    }

    fun setOnRecyclerViewItemClickListener(listener: OnRecyclerViewItemClickListener) {
        mListener = listener
    }

    /**
     * Looks up the row's views once per holder so binding does not search the layout again.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var tvThemeType: TextView = row.findViewById(R.id.themeType)
        var imgCheckBox: ImageView = row.findViewById(R.id.checkBox)
        var rootView: CardView = row.findViewById(R.id.rootView)

    }
}
