/*
 * Shows a gallery of the media and links shared in one chat, read from a Firestore messages
 * collection picked by the companion's type and squadId. The data list gathers every fetched
 * entry, items holds the part shown by the selected tab (All, Photos, Videos, Links), and
 * MyAdapter renders items. setup starts two queries for a first page of 20: one for
 * photo/video/groupMedia messages and one for link messages. Each snapshot listener removes itself
 * after its first result, so it acts as a one-shot fetch. Scrolling past half of the list starts
 * further pages using startAfter cursors. Switching tabs rebuilds items from data and swaps
 * between a list and a three-column grid.
 */
package com.app.spinnr.frag

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.ViewPagerAdapter
import com.app.spinnr.databinding.FragPhotoBinding
import com.app.spinnr.databinding.ItemSquadPhotoBinding
import com.app.spinnr.model.SquadMessageModel
import com.app.spinnr.util.clear
import com.app.spinnr.util.extractUrls
import com.app.spinnr.util.load
import com.app.spinnr.util.makeValidUrl
import com.app.spinnr.util.sensitiveContentRes
import com.app.spinnr.util.showImage
import com.app.spinnr.util.showSnackBar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import io.github.dalvenex.richlinkpreview.MetaData
import io.github.dalvenex.richlinkpreview.RichLinkView

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class FragPhoto : Fragment() {

    private var param1: String? = null
    private var param2: String? = null
    lateinit var bind: FragPhotoBinding
    lateinit var ctx: ActHome
    private var listenerRegistration: ListenerRegistration? = null
    private var fetchListener: ListenerRegistration? = null
    private var linksFetchRegistration: ListenerRegistration? = null
    private var linksRegistration: ListenerRegistration? = null

    /**
     * These companion values are shared by all instances and must be set before this fragment is
     * shown, since setup reads them rather than the arguments.
     */
    companion object {
        var squadId = ""
        /**
         * Picks the collection path: 0 uses the chat collection, 1 the squads collection, and any
         * other value the events chat collection.
         */
        var type = 0
        var title = ""


        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            FragPhoto().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bind = FragPhotoBinding.inflate(inflater, container, false)
        // The host activity must be ActHome, or this cast throws.
        ctx = requireActivity() as ActHome
        setup()
        return bind.root
    }

    fun setup() {
        bind.back.setOnClickListener {
            ctx.backPress()
        }
        bind.title.text = title
        // data outlives the view, so it is emptied before the queries refill it for this view.
        data.clear()
        if (squadId.isBlank()) {
            ctx.backPress()     // No squad to show, leave the screen
            return
        }

        // For example, type 1 with squadId "abc" gives "spinnr-squads/abc/messages".
        val path = when (type) {
            0 -> "spinnr-chat/${squadId}/messages"
            1 -> "spinnr-squads/${squadId}/messages"
            else -> "spinnr-events-chat/${squadId}/messages"
        }

        if (data.isEmpty()){
            // First media page: up to 20 messages of the three media types, ordered by createdAt
            // ascending (so the oldest come first).
            fetchListener = Firebase.firestore.collection(path).orderBy("createdAt")
                    .whereIn("type", listOf("photo", "video", "groupMedia"))
                    .limit(20)
                    .addSnapshotListener { snapshot, exception ->
                        if (exception != null) {
                            // On a query error the listener is dropped and the screen keeps
                            // whatever it already holds.
                            fetchListener?.remove()
                            return@addSnapshotListener
                        }
                        // Media entries are rebuilt from this snapshot, and link entries already
                        // added by the links query are kept.
                        data.retainAll { it.linkThumb != null }
                        // items is rebuilt below from data for the selected tab.
                        items.clear()
                        snapshot?.forEach { doc ->
                            val message = doc.toObject(SquadMessageModel::class.java)
                            if (message.type == "photo") {
                                data.add(message)
                            }

                            // A groupMedia message expands into one entry per media file, each
                            // copying the parent's ID, author and createdAt. A file with a null
                            // type counts as a photo, so a group of 3 files adds 3 entries.
                            if (message.type == "groupMedia") {
                                message.mediaFiles.forEach {
                                    data.add(
                                        SquadMessageModel(
                                            documentID = message.documentID,
                                            guid = message.guid,
                                            username = message.username,
                                            type = it?.type ?: "photo",
                                            createdAt = message.createdAt,
                                            content = it!!.content,
                                            flagged = it.flagged
                                        )
                                    )
                                }
                            }

                            if (message.type == "video") {
                                data.add(message)
                            }

                            if (message.linkThumb != null) {
                                data.add(message)
                            }
                        }

                        // Tab indices follow titlesList: 0 shows photos and videos, 1 photos, 2
                        // videos, and 3 entries with a linkThumb.
                        when (bind.tabs.selectedTabPosition) {
                            0 -> {
                                items.addAll(data.filter { it.type == "photo" || it.type == "video" })
                            }

                            1 -> {
                                items.addAll(data.filter { it.type == "photo" })
                            }

                            2 -> {
                                items.addAll(data.filter { it.type == "video" })
                            }

                            3 -> {
                                items.addAll(data.filter { it.linkThumb != null })
                            }
                        }

                        if (items.size == 0) {
                            bind.noRequest.visibility = View.VISIBLE
                        } else {
                            bind.noRequest.visibility = View.GONE
                        }

                        // The adapter is attached only once the first media snapshot arrives, so
                        // the list stays empty until then.
                        bind.items.adapter = adapter
                        adapter.notifyDataSetChanged()
                        fetchListener?.remove()
                    }

            // Link query: Firestore requires the first orderBy to be on the field used in the
            // inequality, so linkThumb is ordered before createdAt. This ordering is also what the
            // later startAfter cursor must match.
            linksFetchRegistration = Firebase.firestore.collection(path).orderBy("linkThumb")
                .whereGreaterThan("linkThumb", "").orderBy("createdAt").limit(20)
                .addSnapshotListener { snapshot, error ->
                    if (error != null) {
                        linksFetchRegistration?.remove()
                        return@addSnapshotListener
                    }

                    if (snapshot != null && !snapshot.isEmpty) {
                        val messages = snapshot.toObjects(SquadMessageModel::class.java)
                        messages.forEach { message ->

                            if (message.linkThumb != null) {
                                data.add(message)

                                // Link entries always go into data, but they go into items only
                                // while the Links tab is showing; other tabs pick them up when
                                // they rebuild from data.
                                if (bind.tabs.selectedTabPosition == 3) {
                                    items.add(message)
                                    adapter.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                    linksFetchRegistration?.remove()
                }
        }

        // Get More Data

        bind.items.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // These paging flags live in this one listener object: the isLoading flags stop
            // overlapping requests, and the isLast flags stop paging once a page comes back short.
            var isLoadingMore = false
            var isLoadingMoreLinks = false
            var isLastMessageReached = false
            var isLastLinksReached = false

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager
                val lastVisibleItemPosition = when (layoutManager) {
                    is GridLayoutManager -> layoutManager.findLastVisibleItemPosition()
                    is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
                    else -> throw IllegalArgumentException("Unsupported LayoutManager")
                }

                // Trigger pagination when the user scrolls past 50% of the total item count
                if (!isLoadingMore && lastVisibleItemPosition >= layoutManager!!.itemCount * 0.5) {
                    // The media page starts when the last visible position reaches half the item
                    // count, e.g. 20 items trigger it at position 10.
                    if (!isLastMessageReached) {
                        isLoadingMore = true

                        // The cursor is the createdAt of the last photo or video in data; expanded
                        // groupMedia entries carry their parent's createdAt, so the next page
                        // resumes after that message.
                        listenerRegistration =
                            Firebase.firestore.collection(path).orderBy("createdAt")
                                .startAfter(data.findLast { it.type == "photo" || it.type == "video" }?.createdAt)
                                .whereIn("type", listOf("photo", "video", "groupMedia"))
                                .limit(20)
                                .addSnapshotListener { snapshot, error ->
                                    if (error != null) {
                                        listenerRegistration?.remove()
                                        return@addSnapshotListener
                                    }

                                    if (snapshot != null && !snapshot.isEmpty) {
                                        val messages =
                                            snapshot.toObjects(SquadMessageModel::class.java)
                                        // Converts the page into media entries and adds them to
                                        // data and to the current tab.
                                        updateAdapter(messages)
                                    }

                                    // A page shorter than 20, e.g. 12 documents, marks the media
                                    // as exhausted, and no further media queries are made.
                                    isLastMessageReached = (snapshot?.size() ?: 0) < 20 // If fetchedData < pageSize => last message reached
                                    isLoadingMore = false // Reset loading flag

                                    listenerRegistration?.remove()
                                }
                    }
                }

                // If Links Have More message keep loading otherwise directly return
                if (!isLoadingMoreLinks && lastVisibleItemPosition >= layoutManager!!.itemCount * 0.5) {
                    // Link paging goes on only when no link page is loading, the half-way point is
                    // reached and more links may remain; otherwise onScrolled returns here.
                    if (isLastLinksReached) return
                } else {
                    return
                }

                isLoadingMoreLinks = true

                // The cursor passes linkThumb and createdAt of the last link entry in data, in the
                // same order as the two orderBy fields.
                linksRegistration =
                    Firebase.firestore.collection(path).orderBy("linkThumb").whereGreaterThan("linkThumb", "").orderBy("createdAt")
                        .startAfter(*data.findLast { it.linkThumb != null }.let { arrayOf(it?.linkThumb, it?.createdAt) })
                        .limit(20)
                        .addSnapshotListener { snapshot, error ->
                            if (error != null) {
                                linksRegistration?.remove()
                                return@addSnapshotListener
                            }

                            if (snapshot != null && !snapshot.isEmpty) {
                                val messages = snapshot.toObjects(SquadMessageModel::class.java)
                                messages.forEach { message ->

                                    if (message.linkThumb != null) {
                                        data.add(message)

                                        if (bind.tabs.selectedTabPosition == 3) {
                                            items.add(message)
                                            adapter.notifyDataSetChanged()
                                        }
                                    }
                                }
                            }

                            // As for media, fewer than 20 link documents marks the links as
                            // exhausted.
                            isLastLinksReached = (snapshot?.size() ?: 0) < 20 // If fetchedData < pageSize => last message reached
                            isLoadingMoreLinks = false // Reset loading flag

                            linksRegistration?.remove()
                        }
            }
        })

        // This ViewPager2 holds four empty fragments; it only gives TabLayoutMediator a page
        // count, so four tabs are created, and swiping on it is turned off.
        val test = ViewPager2(ctx)
        test.adapter = ViewPagerAdapter(
            activity,
            mutableListOf(Fragment(), Fragment(), Fragment(), Fragment())
        )
        test.isUserInputEnabled = false

        bind.noCollection.load("https://media.example/support/empty-background.png", centerCrop = true)

        // The order of these titles fixes the tab indices used by every filter in this file.
        val titlesList = mutableListOf("All", "Photos", "Videos", "Links")

        TabLayoutMediator(bind.tabs, test) { tab, position ->
            tab.text = titlesList[position]
        }.attach()

        bind.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {

                // On a tab change, items is rebuilt from the full data list with the same per-tab
                // rules as the first load.
                if (tab?.position == 0) {
                    items.clear()
                    items.addAll(data.filter { it.type == "photo" || it.type == "video" })
                } else if (tab?.position == 1) {
                    items.clear()
                    data.indices.forEach {
                        if (data[it].type == "photo") {
                            items.add(data[it])
                        }
                    }
                } else if (tab?.position == 2) {
                    items.clear()
                    data.indices.forEach {
                        if (data[it].type == "video") {
                            items.add(data[it])
                        }
                    }

                } else if (tab?.position == 3) {
                    items.clear()
                    data.indices.forEach {
                        if (data[it].linkThumb != null) {
                            items.add(data[it])
                        }

                    }
                }

                if (items.size == 0) {
                    bind.noRequest.visibility = View.VISIBLE
                } else {
                    bind.noRequest.visibility = View.GONE
                }

                // change layout manager

                if (tab?.position == 3) {
                    bind.items.layoutManager = LinearLayoutManager(context)
                } else {
                    bind.items.layoutManager = GridLayoutManager(context, 3)
                }

                adapter.notifyDataSetChanged()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })

        // Sets the initial layout to the grid, to match the "All" tab selected at start.
        bind.items.layoutManager = GridLayoutManager(ctx, 3)
    }

    /**
     * Builds media entries from a page the same way the first media query does, but skips link
     * entries, which come only from the link queries. The new entries are added to data, and also
     * to items when they fit the tab now selected.
     */
    private fun updateAdapter(messages: List<SquadMessageModel>) {
        val allFetchedMessages = mutableListOf<SquadMessageModel>()

        messages.forEach { message ->
            if (message.type == "photo") {
                allFetchedMessages.add(message)
            }

            if (message.type == "groupMedia") {
                message.mediaFiles.forEach {
                    allFetchedMessages.add(
                        SquadMessageModel(
                            documentID = message.documentID,
                            guid = message.guid,
                            username = message.username,
                            type = it?.type ?: "photo",
                            createdAt = message.createdAt,
                            content = it!!.content,
                            flagged = it.flagged
                        )
                    )
                }
            }

            if (message.type == "video") {
                allFetchedMessages.add(message)
            }
        }

        if (allFetchedMessages.isNotEmpty()) {
            data.addAll(allFetchedMessages)
            when (bind.tabs.selectedTabPosition) {
                0 -> {
                    items.addAll(allFetchedMessages.filter { it.type == "photo" || it.type == "video" })
                }

                1 -> {
                    items.addAll(allFetchedMessages.filter { it.type == "photo" })
                }

                2 -> {
                    items.addAll(allFetchedMessages.filter { it.type == "video" })
                }

                3 -> {
                    items.addAll(allFetchedMessages.filter { it.linkThumb != null })
                }
            }


            adapter.notifyDataSetChanged()
        }
    }

    /**
     * adapter renders items, which is always a filtered subset of data for the selected tab.
     */
    private val adapter = MyAdapter()
    var data: MutableList<SquadMessageModel> = mutableListOf()
    var items: MutableList<SquadMessageModel> = mutableListOf()

    inner class MyAdapter : RecyclerView.Adapter<MyAdapter.MyViewHolder>() {
        inner class MyViewHolder(var frame: ItemSquadPhotoBinding) :
            RecyclerView.ViewHolder(frame.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            /**
             * Each row is inflated without a parent view.
             */
            return MyViewHolder(ItemSquadPhotoBinding.inflate(LayoutInflater.from(ctx)))
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

            if (items[position].linkThumb != null) {
                holder.frame.galleryViewContainer.visibility = View.GONE
                holder.frame.linkViewContainer.visibility = View.VISIBLE
                holder.frame.linkViewContainer.removeAllViews()
                val links = extractUrls(items[position].text)
                val metadata = MetaData()
                metadata.originalUrl = (links.firstOrNull() ?: "https://").makeValidUrl()
                metadata.url = (links.firstOrNull() ?: "https://").makeValidUrl()
                metadata.title = items[position].linkTitle ?: ""
                metadata.description = items[position].linkDescription ?: ""
                metadata.imageurl = items[position].linkThumb ?: ""
                val linkView = RichLinkView(context)
                linkView.isGalleryLink = true
                linkView.setLinkFromMeta(metadata)
                holder.frame.linkViewContainer.addView(linkView)
            } else {
                holder.frame.galleryViewContainer.visibility = View.VISIBLE
                holder.frame.linkViewContainer.visibility = View.GONE
                holder.frame.linkViewContainer.removeAllViews()
                if (items[position].type == "video") {
                    holder.frame.idicator.visibility = View.VISIBLE
                    holder.frame.galleryViewContainer.visibility = View.VISIBLE
                } else {
                    holder.frame.idicator.visibility = View.GONE
                    holder.frame.galleryViewContainer.visibility = View.VISIBLE

                }

                // Entries with flagged == 1 show the sensitive-content image; others load the
                // thumb, or the content when the thumb is null or empty.
                if (items[position].flagged == 1) {
                    holder.frame.image.clear()
                    holder.frame.image.setImageResource(sensitiveContentRes)

                } else {
                    holder.frame.image.load(
                        items[position].thumb.orEmpty()
                            .ifEmpty { items[position].content })
                }
            }

            // Tapping a row blocks flagged entries with a snackbar. A video opens FragVideoPreview
            // with its content path, and a link opens the first URL in the text. If the text has
            // no URL, first() throws and the linkThumb URL is opened instead. Any other entry
            // opens in the image viewer.
            holder.frame.root.setOnClickListener {

                if (items[position].flagged == 1) {
                    showSnackBar("You can't view this content because it has been blocked to protect you.")
                    return@setOnClickListener
                }
                if (items[position].type == "video") {
                    val fragment = FragVideoPreview()
                    fragment.arguments = Bundle().apply {
                        putString("title", "Video")
                        putString("path", items[position].content)
                    }
                    ctx.navigateTo(fragment, true)
                } else if (items[position].linkThumb != null) {
                    try {
                        val links = extractUrls(items[position].text)
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(links.first().makeValidUrl())
                        )
                        startActivity(intent)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(items[position].linkThumb)
                        )
                        startActivity(intent)
                    }
                } else {
                    ctx.showImage(items[position].content, items[position].flagged == 1)
                }
            }
        }
    }
}
