/*
 * Pages through a list of media entries, building a new profile-view layout for each page and
 * attaching it to the pager container. Each entry pairs a source that is passed to load with a
 * flag. When the flag is set, a light or dark placeholder image is shown instead of the media.
 */
package com.app.spinnr.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.app.spinnr.R
import com.app.spinnr.databinding.DialogProfileViewBinding
import com.app.spinnr.util.isLight
import com.app.spinnr.util.load

class MediaPagerAdapter(
    private val ctx: Context,
    private val mediaFiles: MutableList<Pair<String, Boolean>>
) : PagerAdapter() {
    override fun getCount(): Int = mediaFiles.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(ctx)
        val binding = DialogProfileViewBinding.inflate(inflater)
        // The back and download controls of the dialog layout are hidden on pager pages.
        binding.back.visibility = View.GONE
        binding.download.visibility = View.GONE
        Log.e("vi26", "instantiateItem: ${mediaFiles[position]}",)
        // second == true marks sensitive content, shown as a placeholder instead of the media
        if (mediaFiles[position].second) {
            val drawable = if (isLight()) R.drawable.ic_sensitive_content_light
            else R.drawable.ic_sensitive_content_dark
            binding.img.setImageResource(drawable)
        } else {
            binding.img.load(
                mediaFiles[position].first
            )
        }

        container.addView(binding.root)
        // The root view is returned as the page key, which isViewFromObject matches by identity
        // and destroyItem removes from the container.
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun isViewFromObject(view: View, viewO: Any): Boolean = view === viewO
}
