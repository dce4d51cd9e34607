/*
 * Keeps a live Firestore query of the user's event chats and shows them in a searchable list. Each
 * snapshot rebuilds chats and sorts it by lastMessage.createdAt. filter() then copies the rows
 * whose event name contains the search text into shown, which is the list the adapter draws. The
 * listener is registered in onViewCreated and removed in onDestroyView, so it lives exactly as
 * long as the view. Tapping a row sets FragSquadChat's static event fields and then opens it with
 * the chat id, name and image as arguments.
 */
package com.app.spinnr.frag

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.ChatEventBinding
import com.app.spinnr.frag.squad.FragSquadChat
import com.app.spinnr.model.SquadImpl
import com.app.spinnr.util.Preference
import com.app.spinnr.util.load
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.showSnackBar
import com.google.firebase.firestore.Filter
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

/**
 * The event chats the user belongs to (`spinnr-events-chat` documents whose membersList holds
 * the username), latest message first, with a name filter. A row opens that event's chat.
 */
class ChatEvent : Fragment() {
    private lateinit var binding: ChatEventBinding
    /**
     * The host activity must be ActHome; the cast in onCreateView throws with any other activity.
     */
    private lateinit var ctx: ActHome
    /**
     * Kept so that onDestroyView can stop the Firestore listener.
     */
    private var subscriber: ListenerRegistration? = null

    // Every event chat from the last snapshot, and the ones the search box lets through.
    private val chats = mutableListOf<SquadImpl>()
    private val shown = mutableListOf<SquadImpl>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        ctx = requireContext() as ActHome
        ctx.changeUi(this)
        binding = ChatEventBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = "Event Chats"
        binding.back.setOnClickListener { ctx.backPress() }
        binding.items.layoutManager = LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
        binding.items.adapter = adapter
        binding.noCollection.load("https://media.example/support/empty-background.png", 0f, true)

        // The clear and search icons start hidden and appear only while the box holds non-blank
        // text.
        binding.clearSearchFriends.visibility = View.GONE
        binding.searchFriends.visibility = View.GONE
        binding.edtSearchFriends.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The list is local, so it is filtered as the user types.
                val visibility = if (s.isNullOrBlank()) View.GONE else View.VISIBLE
                binding.clearSearchFriends.visibility = visibility
                binding.searchFriends.visibility = visibility
                filter()
            }
        })
        // Emptying the box fires afterTextChanged, which hides the icons and shows every chat
        // again.
        binding.clearSearchFriends.setOnClickListener { binding.edtSearchFriends.setText("") }
        binding.searchFriends.setOnClickListener {
            ctx.hideKeyboard()
            filter()
        }

        // Offline, the user only gets a snackbar; the listener below is registered anyway.
        if (netNotConnected()) showSnackBar(getString(R.string.no_internet))

        subscriber = Firebase.firestore
            .collection("spinnr-events-chat")
            .where(Filter.arrayContains("membersList", Preference.preferenceInstance.readString("username")))
            .addSnapshotListener { value, _ ->
                if (value == null || context == null) return@addSnapshotListener
                // The list is rebuilt from scratch on each snapshot, so added, changed and removed
                // chats need no separate handling.
                chats.clear()
                value.forEach { doc ->
                    try {
                        // The document id is the event id; squadid is empty in event chats.
                        chats.add(doc.toObject(SquadImpl::class.java).apply { squadid = doc.id })
                    } catch (e: Exception) {
                        // A document that cannot be mapped onto SquadImpl is left out, and the
                        // other chats still show.
                        e.printStackTrace()
                    }
                }
                // Chats sort by last message time, newest first: createdAt 300 comes before 200,
                // which comes before 100.
                chats.sortByDescending { it.lastMessage.createdAt }
                filter()
            }
    }

    private fun filter() {
        // Spaces around the query are ignored, an empty query lets every chat through, and
        // matching ignores case, so "Gig" matches "Summer gig".
        val query = binding.edtSearchFriends.text.toString().trim()
        shown.clear()
        shown.addAll(chats.filter { query.isEmpty() || it.detail.name.contains(query, true) })
        // The whole list is refreshed, because a new query can change any row.
        adapter.notifyDataSetChanged()
        // The empty view shows both when the user has no event chats and when the search matches
        // none.
        binding.noData.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        // The listener is removed here so that no later snapshot touches a binding whose view is
        // gone.
        subscriber?.remove()
        subscriber = null
        super.onDestroyView()
    }

    private val adapter = object : RecyclerView.Adapter<EventChatHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            EventChatHolder(layoutInflater.inflate(R.layout.item_squad_active, parent, false))

        override fun getItemCount() = shown.size

        override fun onBindViewHolder(holder: EventChatHolder, position: Int) {
            val item = shown[position]
            holder.image.load(item.detail.image, 0f, true)
            holder.name.text = item.detail.name
            // The preview line is the text for text messages, nothing for an empty type, and
            // otherwise the type capitalised, so "photo" shows as "Photo".
            holder.msg.text = when (item.lastMessage.type) {
                "text" -> item.lastMessage.text
                "" -> ""
                else -> item.lastMessage.type.replaceFirstChar { it.uppercase() }
            }
            val unread = item.unreadCount()
            // The badge is hidden when the count is 0.
            holder.count.visibility = if (unread > 0) View.VISIBLE else View.GONE
            holder.count.text = unread.toString()
            holder.itemView.setOnClickListener {
                // FragSquadChat reads these static fields, so they are set before navigating.
                // squadid holds the event's document id here.
                FragSquadChat.event = true
                FragSquadChat.squadId = item.squadid
                FragSquadChat.fromEventDetail = false
                ctx.navigateTo(FragSquadChat().apply {
                    arguments = Bundle().apply {
                        putString("id", item.squadid)
                        putString("name", item.detail.name)
                        putString("image", item.detail.image)
                        putBoolean("forSpinny", false)
                    }
                })
            }
        }
    }

    /**
     * Holds the views of one item_squad_active row.
     */
    private class EventChatHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image = view.findViewById<ImageView>(R.id.profile)
        val name = view.findViewById<TextView>(R.id.title)
        val msg = view.findViewById<TextView>(R.id.msg)
        val count = view.findViewById<TextView>(R.id.count)
    }
}
