/*
 * Holds one home video item's binding; setting videoItem stores its thumbnail URL and video in
 * videoThumbnail and videoFile, and setting it to null clears both so nothing is left over from a
 * reused row.
 */
package com.app.spinnr.frag.tabs.home

import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.databinding.ItemLiveVideoBinding
import com.app.spinnr.model.home.BrowseModel

class HomeVideoViewHolder(
    val binding: ItemLiveVideoBinding
) : RecyclerView.ViewHolder(binding.root) {
    internal var videoThumbnail: String? = null
    internal var videoFile: String? = null

    var videoItem: BrowseModel? = null
    set(value) {
        field = value
        if (value != null) {
            videoThumbnail = value.videoThumbnailURL()
            videoFile = value.video
        } else {
            videoThumbnail = null
            videoFile = null
        }
    }
}
