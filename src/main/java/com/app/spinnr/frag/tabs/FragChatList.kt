/*
 * Shows the user's chat conversations as a list built from ChatRepo.data, which can be filtered by
 * a search box and acted on by taps and swipes. onCreateView inflates the binding once and runs
 * setup 200 ms later. setup wires the adapter, the swipe helper, the search row and the two pinned
 * conversation buttons, and stores completeListener in the static listener2 so other code can ask
 * for a refresh. Taps, swipes and the pinned buttons all reset the search header, hide the
 * keyboard and pass a FragChat or FragProfileView to ActHome.navigateTo, usually after writing
 * FragChat.USERNAME and GUID. While the fragment is alive, introListener keeps re-requesting the
 * intro list to update a count badge.
 */
package com.app.spinnr.frag.tabs

import android.app.Dialog
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.ChatListAdapter
import com.app.spinnr.databinding.DialogUnmatchBinding
import com.app.spinnr.databinding.FragChatListBinding
import com.app.spinnr.frag.chat.ChatRepo
import com.app.spinnr.frag.chat.FragChat
import com.app.spinnr.frag.chat.FragIntros
import com.app.spinnr.frag.profile.FragProfileView
import com.app.spinnr.listener.ActionSelectListener
import com.app.spinnr.listener.CompleteListener
import com.app.spinnr.model.FriendRequest
import com.app.spinnr.model.MessageImpl
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Preference
import com.app.spinnr.util.keyProfile
import com.app.spinnr.util.load
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.profile
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.width
import me.leolin.shortcutbadger.ShortcutBadger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragChatList : Fragment() {
    private lateinit var binding: FragChatListBinding
    /**
     * Working copy that the adapter shows. It is always cleared and refilled from ChatRepo.data,
     * either whole or filtered, so the row indexes that the adapter and the swipe helper report
     * point into this list and not into ChatRepo.data.
     */
    private val data = mutableListOf<MessageImpl>()
    private lateinit var ctx: Context
    private lateinit var adapter: ChatListAdapter
    /**
     * Set on the first onCreateView. A later call reuses the existing binding and skips setup, so
     * the listeners that setup attaches are not attached a second time.
     */
    private var loaded = false

    companion object {
        /**
         * Static slots that other code can call to trigger a refresh. setup clears listener1 and
         * points listener2 at completeListener, and onDestroy clears both so a destroyed fragment
         * is no longer reached.
         */
        var listener1: CompleteListener? = null
        var listener2: CompleteListener? = null
    }

    /**
     * Refills data from ChatRepo.data and refreshes the unread badges of the two pinned chats. The
     * context check skips all view work while the fragment is detached, but data is still
     * refilled.
     */
    private val completeListener = CompleteListener {
        data.clear()
        data.addAll(ChatRepo.data)
        if (context != null) {
            adapter = ChatListAdapter(
                LayoutInflater.from(context),
                data,
                itemSelectListener
            )
            binding.rv.adapter = adapter
            binding.noData.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
            // toList() takes a snapshot before searching. A missing chat or an empty unread count
            // leaves the badge text empty, and the checks below then hide that badge.
            val global = ChatRepo.data.toList().firstOrNull { it.username() == "spinnr" }
            val spinny = ChatRepo.data.toList().firstOrNull { it.username() == "spinny" }
            binding.spinnyCount.text = spinny?.unreadCount()
            binding.spinnrCount.text = global?.unreadCount()
            binding.spinnyCount.visibility =
                if (binding.spinnyCount.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.spinnrCount.visibility =
                if (binding.spinnrCount.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // changeUi runs on every creation, so the host screen matches this tab even when the
        // cached view is returned.
        if (loaded) {
            (ctx as ActHome).changeUi(this)
            return binding.root
        }
        loaded = true
        ctx = requireContext()
        binding = FragChatListBinding.inflate(inflater, container, false)
        (ctx as ActHome).changeUi(this)
        tooltip()
        // The adapter, the swipe helper and every click listener exist only after this delayed
        // call has run.
        postDelayed({
            setup()
        }, 200L)

        return binding.root
    }

    private fun setup() {
        App.appsFlyerEvent("Chat_Start")
        data.clear()
        data.addAll(ChatRepo.data)
        adapter = ChatListAdapter(
            LayoutInflater.from(ctx),
            data,
            itemSelectListener
        )
        binding.rv.adapter = adapter
        binding.noData.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE

        // This first use creates the lazy ItemTouchHelper, so its paint and callback are built
        // once per fragment instance.
        itemTouchHelper.attachToRecyclerView(binding.rv)

        binding.intros.setOnClickListener {
            App.appsFlyerEvent("Intro_Click")
            // Disabling the button for 250 ms swallows quick repeated taps, so one burst pushes
            // FragIntros only once.
            binding.intros.isEnabled = false
            postDelayed({ binding.intros.isEnabled = true }, 250L)
            val frag = FragIntros()
            (ctx as ActHome).navigateTo(frag, true)
        }

        // Swaps the header for the search row and asks for the soft keyboard. Clearing the old
        // query fires afterTextChanged with an empty string, which every username contains, so the
        // full list shows again.
        binding.filter.setOnClickListener {
            binding.relHeader.visibility = View.GONE
            binding.filterLL.visibility = View.VISIBLE
            binding.filterEdt.setText("")
            binding.filterEdt.requestFocus()
            val imm =
                ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.filterEdt, InputMethodManager.SHOW_IMPLICIT)
        }

        binding.filterClose.setOnClickListener {
            binding.filterLL.visibility = View.GONE
            binding.relHeader.visibility = View.VISIBLE
            binding.noSearchData.visibility = View.GONE
            (ctx as ActHome).hideKeyboard()
            // Reloads the unfiltered list and resets noData, which the search hides.
            completeListener.onComplete()
        }

        binding.filterEdt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Filtering is a case-sensitive substring match on username(). For example, "ab" keeps
            // "cab" but drops "Abc". Each keystroke builds a fresh adapter over the refilled list.
            override fun afterTextChanged(s: Editable?) {
                data.clear()
                data.addAll(ChatRepo.data.filter {
                    it.username().contains(s.toString())
                })

                adapter = ChatListAdapter(
                    LayoutInflater.from(context),
                    data,
                    itemSelectListener
                )

                binding.rv.adapter = adapter

                // noData is forced off while a search is active, so only the search-specific empty
                // view can appear.
                binding.noSearchData.visibility = if (data.isNotEmpty()) View.GONE else View.VISIBLE
                binding.noData.visibility = View.GONE
            }
        })

        binding.noCollection.load("https://assets.example/support/empty-background.png", centerCrop = true)
        binding.noCollection2.load("https://assets.example/support/empty-background.png", centerCrop = true)

        listener1 = null
        // listener2 is assigned only here, after the 200 ms delay, so a refresh requested before
        // then does not reach this fragment.
        listener2 = completeListener


        // getString throws if the fragment is detached. The catch drops that exception, and any
        // other one, without showing anything.
        try {
            if (netNotConnected()) {
                showSnackBar(getString(R.string.no_internet))
            }
        } catch (e: Exception) {
        }


        binding.spinny.keyProfile("spinny")
        binding.global.keyProfile("spinnr")

        // The group chat opens as FragChat(true, true) with the fixed username in its arguments
        // and the current user's own username and guid in FragChat's static fields.
        binding.global.setOnClickListener {
            FragChat.USERNAME = Preference.getPreferenceInstance().readString("username")
            FragChat.GUID = Preference.getPreferenceInstance().readString("guid")
            val frag = FragChat(true, true)
            val bundle = Bundle()
            bundle.putString("username", "spinnr")
            frag.arguments = bundle

            binding.filterLL.visibility = View.GONE
            binding.relHeader.visibility = View.VISIBLE
            binding.noSearchData.visibility = View.GONE
            binding.filterEdt.setText("")
            (ctx as ActHome).hideKeyboard()
            (ctx as ActHome).navigateTo(frag)
        }

        // The other pinned chat opens a one-to-one FragChat with the first member whose username
        // differs from ours. If ChatRepo has no such chat or no such member, the tap does nothing.
        binding.spinny.setOnClickListener {
            FragChat.USERNAME = Preference.getPreferenceInstance().readString("username")
            FragChat.GUID = Preference.getPreferenceInstance().readString("guid")

            val local = ChatRepo.data.toList().firstOrNull { it.username() == "spinny" }
            val member =
                local?.membersDetail?.firstOrNull { it.username != Preference.getPreferenceInstance().readString("username") }
                    ?: return@setOnClickListener
            val frag = FragChat(false)
            val bundle = Bundle()
            bundle.putString("username", member.username)
            bundle.putString("guid", member.guid)
            frag.arguments = bundle

            binding.filterLL.visibility = View.GONE
            binding.relHeader.visibility = View.VISIBLE
            binding.noSearchData.visibility = View.GONE
            binding.filterEdt.setText("")
            (ctx as ActHome).hideKeyboard()
            (ctx as ActHome).navigateTo(frag, true)
        }
    }

    /**
     * Handles adapter actions. pos picks the action, where 0 opens a profile and 1 opens a chat,
     * and type is the row index into data. The profile action is ignored for the pinned chat and
     * for a group chat with at most one listed member; that group chat's chat action always opens
     * the shared group FragChat.
     */
    private var itemSelectListener =
        ActionSelectListener { pos, type ->
            try {
                // A stale row index or any other failure throws inside the try and is only
                // printed, so the list keeps running.
                if (pos == 0 && data[type].members?.contains("spinny") == true) return@ActionSelectListener
                if (pos == 0 && data[type].members?.contains("spinnr-global-chat") == true && (data[type].members?.size
                        ?: 0) <= 1
                ) return@ActionSelectListener
                if (pos == 1 && data[type].members?.contains("spinnr-global-chat") == true && (data[type].members?.size
                        ?: 0) <= 1
                ) {
                    val frag = FragChat(true, true)
                    val bundle = Bundle()
                    bundle.putString("username", "spinnr")
                    frag.arguments = bundle

                    // Opening the group chat subtracts its unread count from the stored badge
                    // total and applies the result to the launcher icon. For example, a total of 7
                    // with unread "3" becomes 4, and an empty count counts as 0. A non-numeric
                    // count throws before anything is written.
                    val badge = Preference.getPreferenceInstance().readInt("bbadge")
                    val newBadge =
                        badge - (data[type].unreadCount().ifEmpty { "0" }).toInt()
                    Preference.getPreferenceInstance().writeInt("bbadge", newBadge)
                    ShortcutBadger.applyCount(ctx, newBadge)

                    binding.filterLL.visibility = View.GONE
                    binding.relHeader.visibility = View.VISIBLE
                    binding.noSearchData.visibility = View.GONE
                    binding.filterEdt.setText("")
                    (ctx as ActHome).hideKeyboard()
                    (ctx as ActHome).navigateTo(frag)
                    return@ActionSelectListener
                }
                // member1 is the first member who is not the current user. member2 is the first
                // member other than member1, which can be the current user. member1 goes into the
                // new screen's arguments and member2 into FragChat's static fields, and a missing
                // value for either one cancels the action.
                val member1 =
                    data[type].membersDetail?.firstOrNull { it.username != Preference.getPreferenceInstance().readString("username") }
                        ?: return@ActionSelectListener
                val member2 =
                    data[type].membersDetail?.firstOrNull { it != member1 }
                        ?: return@ActionSelectListener
                FragChat.USERNAME = member2.username
                FragChat.GUID = member2.guid
                val frag =
                    if (pos == 0) FragProfileView() else FragChat(false)
                val bundle = Bundle()
                bundle.putString("username", member1.username)
                bundle.putString("guid", member1.guid)
                frag.arguments = bundle

                binding.filterLL.visibility = View.GONE
                binding.relHeader.visibility = View.VISIBLE
                binding.noSearchData.visibility = View.GONE
                binding.filterEdt.setText("")
                (ctx as ActHome).hideKeyboard()
                (ctx as ActHome).navigateTo(frag, true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    /**
     * Asks for confirmation before unmatching. On confirm, the chat is removed from ChatRepo at
     * once and a friend action with status "remove" is posted. Both callbacks are empty, so the
     * local removal stands whatever the server replies.
     */
    private fun unmatchUser(collection: String, guid: String) {
        val dialog = Dialog(ctx)
        val binding = DialogUnmatchBinding.inflate(LayoutInflater.from(context))
        // The collection name joins both usernames with "-"; the part that is not our own is the other user
        val username = collection.split("-").firstOrNull { it != Preference.getPreferenceInstance().readString("username") } ?: collection
        binding.profile.profile(username)
        binding.username.text = username
        binding.cancel.setOnClickListener {
            dialog.dismiss()
        }
        binding.unmatch.setOnClickListener {
            App.appsFlyerEvent("Chat_Unmatch")
            dialog.dismiss()
            ChatRepo.removeChatWith(username)
            val frnd = FriendRequest()
            frnd.guid = Preference.getPreferenceInstance().readString("guid")
            frnd.username = Preference.getPreferenceInstance().readString("username")
            frnd.toguid = guid
            frnd.status = "remove"
            ApiClient.getClient().postFriendAction(frnd)
                .enqueue(object : Callback<FriendRequest.FriendRequestResponse> {
                    override fun onResponse(
                        call: Call<FriendRequest.FriendRequestResponse>,
                        response: Response<FriendRequest.FriendRequestResponse>,
                    ) {
                    }

                    override fun onFailure(call: Call<FriendRequest.FriendRequestResponse>, t: Throwable) {
                    }
                })
        }
        // The dialog closes only through its two buttons, and its width is set to 90% of
        // ctx.width(); for example, 1080 gives 972.
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(binding.root)
        dialog.window?.setLayout((ctx.width() * 0.9f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * Built lazily on first attach. The paint and the text offset below are shared by every swipe
     * drawing.
     */
    private val itemTouchHelper by lazy {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = Color.WHITE
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = 28f

        val textBounds = Rect()
        val sample = "423u5"
        paint.getTextBounds(sample, 0, sample.length, textBounds)
        // textSize here is a vertical offset, not a font size. It is half the height of the sample
        // string's bounds at 28 px, and it is added to the row's centre line when a label is
        // drawn.
        val textSize = textBounds.height() * 0.5f

        // Dragging is disabled by the 0 flag and rows can be swiped left or right. onMove returns
        // false because rows are never reordered.
        val touchCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder,
            ): Boolean {
                return false
            }

            // A right swipe opens the row's profile and a left swipe opens the unmatch dialog.
            // guid falls back to an empty string when no other member is listed.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val pos = viewHolder.bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return
                val item = data[pos]
                val guid = item.membersDetail?.firstOrNull { it.username != Preference.getPreferenceInstance().readString("username") }?.guid ?: ""
                when (direction) {
                    ItemTouchHelper.RIGHT -> {
                        FragChat.USERNAME = item.username()
                        FragChat.GUID = guid
                        val frag = FragProfileView()

                        val bundle = Bundle()
                        bundle.putString("username", item.username())
                        bundle.putString("guid", guid)
                        frag.arguments = bundle

                        binding.filterLL.visibility = View.GONE
                        binding.relHeader.visibility = View.VISIBLE
                        binding.noSearchData.visibility = View.GONE
                        binding.filterEdt.setText("")
                        (ctx as ActHome).hideKeyboard()
                        (ctx as ActHome).navigateTo(frag, true)
                    }
                    ItemTouchHelper.LEFT -> {
                        unmatchUser(item.username(), guid)
                    }
                }
                // The swipe never removes the row from data. Notifying a change rebinds it, so the
                // row is drawn again at its list position.
                adapter.notifyItemChanged(pos)
            }

            override fun onChildDraw(
                canvas: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean,
            ) {
                // The background and label are painted before super applies the row's offset, so
                // they appear in the area that the moving row uncovers.
                child(canvas, viewHolder, dX, dY, actionState, isCurrentlyActive)
                super.onChildDraw(
                    canvas,
                    recyclerView,
                    viewHolder,
                    dX,
                    dY,
                    actionState,
                    isCurrentlyActive
                )
            }

            private fun child(
                c: Canvas,
                vh: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                state: Int,
                active: Boolean,
            ) {
                val itemView: View = vh.itemView
                var x = itemView.x
                val y = itemView.y
                val itemH = itemView.bottom - itemView.top
                val bg = ColorDrawable().apply {
                    color = Color.parseColor("#ff8dcb")
                    bounds = Rect(0, itemView.top, itemView.width, itemView.bottom)
                }
                // The colour depends on direction: a positive dX (rightwards) and a negative dX
                // each get their own colour, and at dX 0 the initial colour stays.
                if (dX > 0) {
                    bg.color = Color.parseColor("#50ade8")
                } else if (dX < 0) {
                    bg.color = Color.parseColor("#ff8dcb")
                }
                bg.draw(c)
                if (state == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    // Labels are drawn only while swiping. A right swipe centres the label at x/2.
                    // A left swipe first subtracts dX from x; for example, x 0 and dX -200 give x
                    // 200, so the label is centred 100 px from the right edge.
                    x -= dX * (if (dX < 0) 1f else 0f)
                    if (dX > 0) {
                        c.drawText("View Profile", x / 2f, y + itemH / 2f + textSize, paint)
                    }
                    if (dX < 0) {
                        c.drawText("Unmatch", itemView.width - x / 2f, y + itemH / 2f + textSize, paint)
                    }
                }
            }

            // Tripling the default escape velocity means a fling must be three times faster than
            // usual to finish a swipe that has not crossed the swipe threshold.
            override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
                return defaultValue * 3
            }
        }
        ItemTouchHelper(touchCallback)
    }

    /**
     * Read by introListener, so no new poll is scheduled once onDestroy has run.
     */
    private var destroyed = false
    override fun onDestroy() {
        destroyed = true
        listener1 = null
        listener2 = null
        super.onDestroy()
    }

    /**
     * Each resume calls introListener, which begins another chain of polls. The window is also set
     * to pan rather than resize while the keyboard is open.
     */
    override fun onResume() {
        introListener()
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
        super.onResume()
    }

    private fun tooltip() {
        // Shows a hint anchored to binding.intro, with an empty completion callback.
        App.tooltip(
            "Check Your Intros",
            "If someone wants to chat you'll find their intro video or message here!",
            binding.intro,
            true
        ) {}
    }

    // Polls the intro count every 500 ms until the fragment is destroyed
    private fun introListener() {
        // This check only stops new rounds. A request that is already in flight still updates the
        // badge when it returns.
        if (destroyed) return
        ApiClient.getClient2().getIntroMessages(
            Preference.getPreferenceInstance().readString("guid"),
            Preference.getPreferenceInstance().readString("username")
        ).enqueue(
            object : Callback<ResponseListBean<ResponseListBean.IntroMessage>> {
                override fun onResponse(
                    call: Call<ResponseListBean<ResponseListBean.IntroMessage>>,
                    response: Response<ResponseListBean<ResponseListBean.IntroMessage>>,
                ) {
                    // The badge shows only when the response code is 1 and the intro list is
                    // non-empty; for example, three intros show "3". A failed request hides the
                    // badge, and both outcomes schedule the next poll.
                    binding.introsCount.visibility =
                        if (response.body()?.code != 1 || response.body()?.intros.isNullOrEmpty()) View.GONE else View.VISIBLE
                    binding.introsCount.text = (response.body()?.intros?.size ?: "").toString()

                    postDelayed({ introListener() }, 500L)
                }

                override fun onFailure(
                    call: Call<ResponseListBean<ResponseListBean.IntroMessage>>,
                    t: Throwable,
                ) {
                    binding.introsCount.visibility = View.GONE
                    postDelayed({ introListener() }, 500L)
                }
            }
        )
    }
}
