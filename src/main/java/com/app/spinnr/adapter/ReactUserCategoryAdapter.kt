/*
 * Shows one selectable chip per reaction category, labelled with the category and how many entries
 * in react match it. Tapping a chip moves the single highlight, redraws only the old and new rows,
 * and reports the category to the fragment through onSelect.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.app.spinnr.R
import com.app.spinnr.databinding.ItemReactCategoryBinding
import com.app.spinnr.frag.ReactedUser

class ReactUserCategoryAdapter(val ctx:Context,val frag:ReactedUser,val items:List<String>
,val react: List<String>,val clickListener: View.OnClickListener): RecyclerView.Adapter<ReactUserCategoryAdapter.MyViewHolder>(){
    /**
     * Adapter position of the highlighted chip; it starts at 0, so the first item is highlighted
     * before any tap.
     */
    var selecct=0
    class MyViewHolder(val binding: ItemReactCategoryBinding): RecyclerView.ViewHolder(binding.root){
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(ItemReactCategoryBinding.inflate(LayoutInflater.from(ctx),parent,false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val r=items[holder.absoluteAdapterPosition]
        // With react = ["like","love","like"], the chip "like" reads "like  2" and "All" reads
        // "All  3", since "All" counts the whole list.
        holder.binding.text.text=r+"  "+
                if(r=="All"){
                    react.size
                }else{
                    react.filter { it==r }.size
                }

        holder.binding.text.setOnClickListener {
            // The old position is kept so both the previously highlighted row and the new one can
            // be rebound with their swapped styles.
            val temp=selecct
            selecct=holder.absoluteAdapterPosition
            notifyItemChanged(temp)
            notifyItemChanged(selecct)
            frag.onSelect(r)
        }
        // The style is set on every bind because recycled holders may still carry the highlighted
        // look from another position.
        if(selecct==holder.absoluteAdapterPosition){
            holder.binding.text.setBackgroundResource(R.drawable.react_category_select_)
            holder.binding.text.setTextColor(ctx.getColor(R.color.primaryDark))
        }else{
            holder.binding.text.setBackgroundResource(R.drawable.react_category_select)
            holder.binding.text.setTextColor(ctx.getColor(R.color.purpleDark))
        }
    }
}
