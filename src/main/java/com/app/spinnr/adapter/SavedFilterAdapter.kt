/*
 * Lists saved filters, and at most one of them is selected at a time. Tapping an unselected row
 * stores its id and name in preferences, sends the whole model as JSON to the fragment's listener
 * under "savedChange", and shows the fragment's delete button. Tapping the selected row again
 * clears the selection, writes an empty apply_filter, sends "reset" and hides delete. Only the
 * selected row shows its action view.
 */
package com.app.spinnr.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.app.spinnr.databinding.ItemSavedFilterBinding
import com.app.spinnr.frag.filter.FragSavedFilter
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.PreferencesModel
import com.app.spinnr.util.Preference
import com.google.gson.Gson

class SavedFilterAdapter(val inflater: LayoutInflater, val data: List<PreferencesModel>,
                         val listener: ItemSelectListener, var frag:FragSavedFilter): RecyclerView.Adapter<SavedFilterAdapter.MyViewHolder>() {
    /**
     * Position of the selected filter, or -1 when none is selected.
     */
    var selected=-1
    inner class MyViewHolder(val binding: ItemSavedFilterBinding): RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(ItemSavedFilterBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = data[holder.absoluteAdapterPosition]
        holder.binding.title.text=data[holder.absoluteAdapterPosition].name
        holder.binding.action.visibility=if(selected==holder.absoluteAdapterPosition) View.VISIBLE else View.GONE

        holder.binding.parent.setOnClickListener {
            // A second tap on the selected row deselects it.
            if(selected==holder.absoluteAdapterPosition){
                frag.binding.delete.visibility=View.GONE
                selected=-1
                Preference.getPreferenceInstance().writeString("apply_filter","")
                frag.listener.onFragResponse("savedChange", "reset")
            }else {
                // Otherwise the id is stored as selected_id and the name as apply_filter, the
                // whole model is sent as JSON, and delete is shown.
                Preference.getPreferenceInstance().writeString("selected_id", data[holder.absoluteAdapterPosition].id)
                Preference.getPreferenceInstance().writeString("apply_filter", data[holder.absoluteAdapterPosition].name)
                frag.listener.onFragResponse("savedChange", Gson().toJson(data[holder.absoluteAdapterPosition]) )
                frag.binding.delete.visibility=View.VISIBLE
                selected=holder.absoluteAdapterPosition
            }
            // The whole list is redrawn because the previously selected row, wherever it is, must
            // hide its action view.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }



}
