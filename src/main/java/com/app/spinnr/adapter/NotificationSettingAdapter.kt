/*
 * Shows one switch per notification setting category and writes each toggle straight into the
 * shared model list before telling the listener which position changed. The listener is removed
 * before the checked state is restored, so rebinding a recycled row never reports a change.
 */
package com.app.spinnr.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.databinding.ItemNotifySettingsOptionsBinding
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.NotificationSettingModel

class NotificationSettingAdapter(
    val inflater: LayoutInflater,
    val data: List<NotificationSettingModel>,
    val listener: ItemSelectListener
) : RecyclerView.Adapter<NotificationSettingAdapter.MyViewHolder>() {

    inner class MyViewHolder(val binding: ItemNotifySettingsOptionsBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val binding = ItemNotifySettingsOptionsBinding.inflate(inflater, parent, false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.binding.title.text = data[position].category
        // Detach the listener of a recycled row before restoring the checked state
        holder.binding.btn.setOnCheckedChangeListener(null)
        holder.binding.btn.isChecked = data[position].enable
        // This lambda captures the bind-time position, which is the row it reads and writes.
        holder.binding.btn.setOnCheckedChangeListener { compoundButton, b ->
            if (data[position].enable == b) return@setOnCheckedChangeListener
            // Mutates the model in place, so the caller's list already holds the new value when
            // the listener runs.
            data[position].enable = b
            listener.onItemSelect(position)
        }
    }

    override fun getItemCount(): Int = data.size

}
