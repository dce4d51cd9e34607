/*
 * Shows the signed-in user's notification list and keeps it current by polling the server about
 * once a second. The view and list are built once, and setup starts the poll loop about 250 ms
 * after the first view creation. Each poll response replaces the shared data list and rebuilds the
 * adapter when the contents differ. Taps, deletes and the options menu send read or delete actions
 * to the server, and their effect appears only through a later poll. The destroyed flag ends the
 * polling chain.
 */
package com.app.spinnr.frag.tabs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.NotificationAdapter
import com.app.spinnr.databinding.FragNotificationBinding
import com.app.spinnr.frag.BottomSheetDialog
import com.app.spinnr.frag.chat.ChatRepo
import com.app.spinnr.frag.chat.FragChat
import com.app.spinnr.frag.profile.FragProfileView
import com.app.spinnr.listener.CompleteListener
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.BottomSheetModel
import com.app.spinnr.model.NotificationModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.service.ResponseMessage
import com.app.spinnr.util.load
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The loaded flag keeps one binding for the fragment's whole life, so its views and data survive
 * when the fragment's view is recreated.
 */
class FragNotification : Fragment() {
    private lateinit var binding: FragNotificationBinding
    private lateinit var ctx: Context
    private lateinit var adapter: NotificationAdapter
    /**
     * Set when a refresh is triggered and dismissed by the next poll response or failure.
     */
    private var loader: Loader? = null
    private var loaded = false
    private var destroyed = false

    companion object {
        var listener: CompleteListener? = null
    }

    /**
     * Owned by this fragment and handed to each new adapter, so the adapter and the listeners
     * below always read the same list.
     */
    private  val data = mutableListOf<NotificationModel>()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // On later view creations the existing root is returned, so setup and polling are not
        // started a second time.
        if (loaded) {
            (ctx as ActHome).changeUi(this)
            return binding.root
        } else {
            loaded = true
            ctx = requireContext()
            binding = FragNotificationBinding.inflate(inflater, container, false)
            (ctx as ActHome).changeUi(this)
            // Setup runs only once, after this 250 ms delay.
            postDelayed({ setup() }, 250)
        }
        return binding.root

    }

    /**
     * Opening an item with status "S" first sends a "read" action for that one message.
     */
    private val clickListener = ItemSelectListener { position ->
        if (data[position].status == "S")
            notificationAction("read", data[position].msgid)
        // The two usernames are sorted, so the chat ID is the same from either side: "bob" and
        // "alice" give "alice-bob".
        val ss = arrayOf(data[position].fromusername, Preference.preferenceInstance.readString("username")).sorted()

        // Open the chat if a conversation with the sender already exists, otherwise the sender's profile
        val frag = if (data[position].type=="14"&&ChatRepo.data.any { chat -> chat.documentID==(ss.first()+"-"+ss.last()) }) {
            FragChat()
        } else {
            FragProfileView()
        }

        val bundle = Bundle()
        bundle.putString("guid", data[position].fromguid)
        bundle.putString("username", data[position].fromusername)
        frag.arguments = bundle

        (ctx as ActHome).navigateTo(frag)
    }

    /**
     * Creates the adapter, wires the buttons and starts the single polling chain. It must run
     * after binding and ctx are set in onCreateView.
     */
    private fun setup() {

        adapter = NotificationAdapter(ctx, data, clickListener, removeListener)
        binding.rv.adapter = adapter
        binding.swipe.setOnRefreshListener {
            loader = showLoader(true)
        }
        binding.refresh.setOnClickListener {
            loader = showLoader(true)
        }
        binding.back.setOnClickListener {
            (ctx as ActHome).backPress()
        }
        binding.options.setOnClickListener {
            // With any "S" item the sheet has two rows, "Mark all as read" at 0 and "Delete all"
            // at 1. Otherwise "Delete all" is the only row, at 0.
            val bottomSheet = if (data.any { notification -> notification.status=="S" }) {
                mutableListOf(
                    BottomSheetModel("Mark all as read", R.mipmap.ic_mark_all_as_read),
                    BottomSheetModel("Delete all", R.mipmap.ic_delete_all)
                )
            } else {
                mutableListOf(
                    BottomSheetModel("Delete all", R.mipmap.ic_delete_all)
                )
            }

            // The same "S" check is repeated when a row is picked, so the index is read against
            // the same two layouts.
            val listener = ItemSelectListener {
                if (data.any { notification -> notification.status=="S" }) {
                    if (it==0) {
                        // Only choice 1 in the dialog runs the action. A null message ID makes it
                        // apply to all notifications.
                        showOptionDialog("Read All Notifications", "Are you sure you want to mark all notifications as read?", "Cancel", "Read All") { i ->
                            if (i==1) {
                                notificationAction("read")
                            }
                        }
                    } else {
                        showOptionDialog("Delete All Notifications",
                            "Are you sure you want to delete all notifications?",
                            "Cancel",
                            "Delete") { i ->
                            if (i==1)
                                notificationAction("delete")
                        }
                    }
                } else {
                    if (it==0) {
                        showOptionDialog("Delete All Notifications",
                            "Are you sure you want to delete all notifications?",
                            "Cancel",
                            "Delete") { i ->
                            if (i==1)
                                notificationAction("delete")
                        }
                    }
                }
            }
            BottomSheetDialog("Choose action", bottomSheet, listener).show(childFragmentManager, "bottom_sheet")
        }
        binding.noCollection.load("https://assets.example/support/empty-background.png",0f,true)
        // Shows the loader, which the first poll response or failure dismisses.
        binding.refresh.performClick()
        listener = null
        listenData()
    }

    // Polls the notification list again one second after each response or failure
    private fun listenData() {
        if (destroyed) return
        ApiClient.client2.notificationList(
            Preference.preferenceInstance.readString("guid"),
            Preference.preferenceInstance.readString("username")
        ).enqueue(object : Callback<ResponseListBean<NotificationModel>> {

            override fun onResponse(
                call: Call<ResponseListBean<NotificationModel>>,
                response: Response<ResponseListBean<NotificationModel>>,
            ) {
                loader?.dismiss()
                binding.swipe.isRefreshing = false
                // The data is replaced only when the body code is 1 and the new list differs from
                // the current one by list equality. An unchanged poll leaves the adapter and
                // scroll state alone.
                if (response.body()?.code == 1 && response.body()?.data != data) {
                    data.clear()
                    // A null data field leaves the list empty, which then shows the no-data view.
                    data += response.body()?.data?: mutableListOf()
                    adapter = NotificationAdapter(ctx, data, clickListener, removeListener)
                    binding.rv.adapter = adapter
                }

                // These run on every response, so the empty view and options button follow the
                // list even when it did not change.
                binding.noData.isVisible = data.isEmpty()
                binding.options.isVisible = data.isNotEmpty()

                postDelayed({ listenData() }, 1000)

            }

            // A failed request keeps the old list and retries on the same one-second schedule.
            override fun onFailure(call: Call<ResponseListBean<NotificationModel>>, t: Throwable) {
                loader?.dismiss()
                binding.swipe.isRefreshing = false
                postDelayed({ listenData() }, 1000)
            }

        })
    }

    /**
     * getOrNull yields null for a position outside the current list, so no delete is sent in that
     * case.
     */
    private val removeListener = ItemSelectListener { position ->
        val item = data.getOrNull(position)
        showOptionDialog(getString(R.string.delete_notification),
            getString(R.string.delete_notification_desc),
            getString(R.string.cancel),
            getString(R.string.delete)) {
                // A poll may replace the list while the dialog is open, so the item is
                // taken when the dialog opens.
                if (it==1&&item!=null) {
                    notificationAction("delete", item.msgid)
                }
        }
    }

    override fun onDestroy() {
        listener = null
        // Stops the chain at its next scheduled call. A request already in flight still runs its
        // callback.
        destroyed = true
        super.onDestroy()
    }

    /**
     * Sends the action and ignores the result. The list changes only when a later poll returns it.
     * With no network, a snackbar is shown and nothing is sent.
     */
    private fun notificationAction(status: String, msgId: String? = null) {
        if (netNotConnected()) {

            showSnackBar(getString(R.string.no_internet))
            return
        }
        val update = NotificationUpdate(
            Preference.preferenceInstance.readString("guid"),
            Preference.preferenceInstance.readString("username"),
            msgId,
            status
        )

        ApiClient.client.updateNotifications(update).enqueue(object : Callback<ResponseMessage> {

            override fun onResponse(
                call: Call<ResponseMessage>,
                response: Response<ResponseMessage>,
            ) {
            }

            override fun onFailure(call: Call<ResponseMessage>, t: Throwable) {
            }

        })
    }

    /**
     * Request body for updateNotifications. A null msgid is sent for the bulk "read" and "delete"
     * actions.
     */
    data class NotificationUpdate(
        val guid: String,
        val username: String,
        val msgid: String?,
        val action: String
    )

}
