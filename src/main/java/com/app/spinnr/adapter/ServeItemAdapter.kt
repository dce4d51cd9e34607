/*
 * Renders ServeOption key/value pairs as selectable answer choices, whose chosen keys are kept in
 * FragServe.answer, a list owned by the fragment. Binding paints each row by whether its key is in
 * that list. A tap edits the list and rebinds every row, so the fragment's answer and the marks on
 * screen stay in step. multiSelection decides whether a tap adds to the list or replaces it.
 */
package com.app.spinnr.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.app.spinnr.R
import com.app.spinnr.databinding.ItemServeOptionBinding
import com.app.spinnr.frag.FragServe
import com.app.spinnr.model.ServeOption
import com.app.spinnr.util.currentSeconds

class ServeItemAdapter(
    var frag: FragServe,
    var data: MutableList<ServeOption>,
    var multiSelection: Boolean
) : RecyclerView.Adapter<ServeItemAdapter.MyViewHolder>() {
    class MyViewHolder(var binItemServeOptionBinding: ItemServeOptionBinding) :
        RecyclerView.ViewHolder(binItemServeOptionBinding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = ItemServeOptionBinding.inflate(frag.layoutInflater, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.binItemServeOptionBinding.option.text = data[holder.absoluteAdapterPosition].key
        holder.binItemServeOptionBinding.title.text = data[holder.absoluteAdapterPosition].value
        // A chosen row gets white text on a pink circle and an icon tinted profile_username. An
        // unchosen row gets primaryBackground text on a purple circle and an icon tinted
        // purpleDark.
        if (frag.answer.contains(data[holder.absoluteAdapterPosition].key)) {
            holder.binItemServeOptionBinding.option.setTextColor(frag.ctx.getColorStateList(R.color.white))
            holder.binItemServeOptionBinding.option.setBackgroundTintList(null)
            holder.binItemServeOptionBinding.option.setBackgroundDrawable(frag.ctx.getDrawable(R.drawable.circle_pink))
            holder.binItemServeOptionBinding.induction.visibility = View.VISIBLE
            // The filled check is used in multi-selection mode, or whenever currentSeconds()
            // returns more than 0. A chosen row keeps the plain img_select_ icon only in single
            // mode with currentSeconds() at 0 or less.
            if (multiSelection || currentSeconds() > 0) {
                holder.binItemServeOptionBinding.induction.setImageDrawable(
                    frag.ctx.getDrawable(
                        R.mipmap.img_fill_check
                    )
                )
            } else {
                holder.binItemServeOptionBinding.induction.setImageDrawable(
                    frag.ctx.getDrawable(
                        R.mipmap.img_select_
                    )
                )
            }
            holder.binItemServeOptionBinding.induction.setImageTintList(
                frag.ctx.getColorStateList(
                    R.color.profile_username
                )
            )
            holder.binItemServeOptionBinding.title.setTextColor(frag.ctx.getColorStateList(R.color.profile_username))
        } else {
            holder.binItemServeOptionBinding.option.setTextColor(frag.ctx.getColorStateList(R.color.primaryBackground))

            holder.binItemServeOptionBinding.option.setBackgroundDrawable(
                frag.ctx.getDrawable(
                    R.drawable.circle_purple
                )
            )
            holder.binItemServeOptionBinding.induction.visibility = View.VISIBLE
            holder.binItemServeOptionBinding.induction.setImageDrawable(
                frag.ctx.getDrawable(
                    R.mipmap.img_select_
                )
            )
            holder.binItemServeOptionBinding.title.setTextColor(frag.ctx.getColorStateList(R.color.profile_username))
            holder.binItemServeOptionBinding.induction.setImageTintList(frag.ctx.getColorStateList(R.color.purpleDark))
        }

        holder.binItemServeOptionBinding.root.setOnClickListener {
            try {
                // Tapping a chosen key removes it in either mode. In single mode an unchosen key
                // replaces everything: answer [A] tapped on B becomes [B], and tapping B again
                // leaves []. In multi mode the same tap on B gives [A, B].
                if (frag.answer.contains(data[holder.absoluteAdapterPosition].key)) {
                    frag.answer.remove(data[holder.absoluteAdapterPosition].key)
                } else {
                    if (multiSelection) {
                        frag.answer.add(data[holder.absoluteAdapterPosition].key!!)
                    } else {
                        frag.answer.clear()
                        frag.answer.add(data[holder.absoluteAdapterPosition].key!!)
                    }
                }
                // A full refresh is used because a single-mode replacement also unmarks the row
                // that was chosen before, and that row's position is not tracked here.
                notifyDataSetChanged()
            } catch (throwable: Exception) {

            }
        }
    }
}
