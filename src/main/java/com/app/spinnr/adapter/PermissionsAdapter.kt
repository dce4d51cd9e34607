/*
 * Read-only list of required permissions, where each row shows a templated title and a message; it
 * has no click handling. ViewHolder is a nested class, not inner, because it needs nothing from
 * the adapter.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.databinding.ItemPermissionsBinding
import com.app.spinnr.model.RequiredPermissions

class PermissionsAdapter(private val ctx: Context, private val layoutInflater: LayoutInflater, private val permissionList: List<RequiredPermissions>):
    RecyclerView.Adapter<PermissionsAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemPermissionsBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemPermissionsBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Inserts the permission's title as the format argument of the text_permission_title
        // string resource.
        holder.binding.tvTitle.text = ctx.getString(R.string.text_permission_title, permissionList[position].title)
        holder.binding.tvMessage.text = permissionList[position].message
    }

    override fun getItemCount(): Int {
        return permissionList.size
    }

}
