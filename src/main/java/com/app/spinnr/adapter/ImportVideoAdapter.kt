/*
 * Shows ImportVideoModel entries as thumbnail rows, each labelled with the video's duration as
 * mm:ss. Each row's height is a fifth of the value returned by width(context). Tapping a row
 * reports its position to ItemSelectListener.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.databinding.ItemImportVideoBinding
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.ImportVideoModel
import com.app.spinnr.util.load
import com.app.spinnr.util.width
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ImportVideoAdapter(
    val context:Context,
    val data:List<ImportVideoModel>,
    val listener: ItemSelectListener
): RecyclerView.Adapter<ImportVideoAdapter.MyViewHolder>() {

    /**
     * Lowercase mm means minutes here. The pattern has no hour field, so only minutes and seconds
     * are printed. One formatter is reused for every row.
     */
    private val sdf = SimpleDateFormat("mm:ss", Locale.getDefault())

    inner class MyViewHolder(val binding: ItemImportVideoBinding): RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ItemImportVideoBinding.inflate(LayoutInflater.from(context), parent, false)
        // The height is set once per created holder, at 20% of width(context). For example, a
        // width of 1080 gives rows 216 tall.
        binding.root.layoutParams.height = (width(context)*.2f).toInt()
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = data[holder.absoluteAdapterPosition]
        val cal = Calendar.getInstance()
        // Setting the calendar to local midnight today and adding the duration turns a length in
        // milliseconds into a time of day that sdf can print. For example, a duration of 75000 is
        // 1 min 15 s past midnight, shown as "01:15".
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.MILLISECOND, 0)
        val time = cal.timeInMillis + item.duration
        holder.binding.time.text = sdf.format(Date(time))
            holder.binding.image.load(item.path, 15f)
        holder.binding.root.setOnClickListener {
            listener.onItemSelect(holder.absoluteAdapterPosition)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

}
