/*
 * Shows a strip of video frames, one thumbnail per time in `data`, all taken from the same video
 * at `path`. Each cell is one tenth of the screen width minus 80 dp, so ten frames fill the strip.
 * Glide decodes each frame and shows a spinner in the app's primary color until the frame loads.
 */
package com.app.spinnr.adapter

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.app.spinnr.R
import com.app.spinnr.databinding.ItemTrimVideoBinding
import com.app.spinnr.util.width
import com.bumptech.glide.Glide

class TrimVideoAdapter(
    val inflater: LayoutInflater,
    val path: String,
    val data: List<Long>
) :
    RecyclerView.Adapter<TrimVideoAdapter.MyViewHolder>() {
    inner class MyViewHolder(val binding: ItemTrimVideoBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyViewHolder(ItemTrimVideoBinding.inflate(inflater, parent, false)).apply {
            /**
             * Converts 80 dp to pixels for the current screen density.
             */
            val marginEach = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                80f,
                Resources.getSystem().displayMetrics
            )
            /**
             * For example, a 1080 px screen at density 2.625 gives 80 dp = 210 px, so each cell is
             * (1080 − 210) / 10 = 87 px wide.
             */
            binding.root.layoutParams.width =
                ((inflater.context.width() - marginEach) / 10).toInt()
        }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Glide's `frame` expects microseconds, so a value of 1500 here asks for the frame at
        // 1,500,000 µs, which is 1.5 s.
        val item = data[holder.absoluteAdapterPosition] * 1000
        // Each bound row gets its own spinner drawable, which is started so it animates while the
        // frame loads.
        val circularProgressDrawable = CircularProgressDrawable(inflater.context)
        circularProgressDrawable.centerRadius = 10f
        circularProgressDrawable.strokeWidth = 2.5f
        circularProgressDrawable.setColorSchemeColors(
            inflater.context.getColor(
                R.color.primaryDark
            )
        )
        circularProgressDrawable.start()

        Glide.with(holder.itemView)
            .load(path)
            .placeholder(
                circularProgressDrawable
            )
            .frame(item)
            .into(holder.binding.img)
    }

    override fun getItemCount() = data.size
}
