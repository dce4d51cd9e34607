/*
 * Shows the user's intro messages in three tabs (saved, sent and received), loads them page by
 * page from the API into the shared `data` list, and lets the user create, edit and delete saved
 * intros or open, dismiss and read received ones. Selecting a tab sets `status`, which is sent as
 * the filter on each list request and also decides how `MyAdapter` lays out each row. `getData`
 * fills or extends `data`, and the scroll listener calls it for the next page. `update` and
 * `delete` change rows in place once the server answers with code "1". Every network call shares
 * the single `loader` field, and each callback dismisses whichever loader is stored there.
 */
package com.app.spinnr.frag

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.ViewPagerAdapter
import com.app.spinnr.databinding.DialogIntroMessageBinding
import com.app.spinnr.databinding.FragIntroMessageBinding
import com.app.spinnr.databinding.ItemIntroMessageBinding
import com.app.spinnr.frag.FragSelectIntroMessage.IntroMessage
import com.app.spinnr.frag.FragSelectIntroMessage.IntroMessageResponse
import com.app.spinnr.frag.chat.ChatRepo
import com.app.spinnr.frag.chat.FragChat
import com.app.spinnr.frag.profile.FragProfileView
import com.app.spinnr.model.FavUpdateRequestModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.keyProfile
import com.app.spinnr.util.load
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showOptionMessage
import com.app.spinnr.util.showSnackBar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.JsonElement

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragIntroMessage : Fragment() {
    lateinit var binding: FragIntroMessageBinding
    lateinit var ctx: Context
    /**
     * Page number last reported by the server; scrolling to the end asks for `page + 1`.
     */
    var page = 0
    val data = mutableListOf<IntroMessage>()
    /**
     * Stops the scroll listener from firing another page request while one is pending; both
     * `getData` callbacks clear it.
     */
    var loading = false
    /**
     * The current tab's key, sent as the API filter, read by the adapter to choose the row layout
     * and used in the empty-state text.
     */
    var status = "saved"
    var loader: Loader? = null
    /**
     * Set on the first `onCreateView` so later calls return the existing binding instead of
     * inflating again, which keeps the list, tab and page state.
     */
    var loaded = false
    /**
     * Inner adapter that reads `data` and `status` straight from this fragment.
     */
    val adapter = MyAdapter()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Returning early also skips `setup`, so listeners and the first load run once per
        // fragment instance.
        if (loaded) return binding.root
        loaded = true
        binding = FragIntroMessageBinding.inflate(inflater, container, false)
        ctx = requireContext()
        setup()
        return binding.root
    }

    fun setup() {
        val fragTitles = mutableListOf("Saved", "Sent", "Received")
        // The pages are blank `Fragment` instances, so the pager serves only to give
        // `TabLayoutMediator` its three tab positions.
        val vpAdapter = ViewPagerAdapter(activity, mutableListOf(Fragment(), Fragment(), Fragment()))
        val vp = ViewPager2(ctx).apply {
            adapter = vpAdapter
            // Swiping is off, so the tab changes only when a tab is tapped.
            isUserInputEnabled = false
        }
        TabLayoutMediator(binding.tabs, vp) { tab, position ->
            tab.text = fragTitles[position]
        }.attach()
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Maps tab index to the API filter; index 2 or a null tab falls through to
                // "received".
                status = when (tab?.position) {
                    0 -> "saved"
                    1 -> "sent"
                    else -> "received"
                }
                // A tab switch restarts at page 1 and hides the empty view until the response
                // decides whether it is needed.
                loader = showLoader()
                binding.noData.visibility = View.GONE
                getData(1)
            }
        
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
        binding.back.setOnClickListener {
            (ctx as ActHome).backPress()
        }
        binding.add.setOnClickListener {
            introMessageDialog()
        }
        val lManager = LinearLayoutManager(ctx);
        binding.rv.layoutManager = lManager
        binding.rv.adapter = adapter
        // Loads the next page once the last item is visible while scrolling down
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Upward scrolls never trigger paging.
                if (dy < 0) return
                val lastPos = lManager.findLastVisibleItemPosition()
                // With 20 rows, seeing index 19 requests `page + 1`.
                if (lastPos == data.size - 1) {
                    if (loading) return
                    loading = true
                    getData(page + 1)
                }
            }
        });
        binding.noCollection.load("https://assets.example/support/empty-background.png", centerCrop = true)
        loader = showLoader()
        getData(1)
    }

    private fun setupNoDataView() {
        // For example, status "sent" gives "You haven't sent any intro messages".
        binding.noDataMsg.text = "You haven't ${status} any intro messages"
    }

    /**
     * A blank `id` means create; otherwise the dialog is prefilled to edit the row at `position`.
     */
    private fun introMessageDialog(
        title: String = "",
        message: String = "",
        id: String = "",
        position: Int = 0
    ) {
        var save = false
        val b = DialogIntroMessageBinding.inflate(layoutInflater)
        val dialog = Dialog(ctx)
        if (id.isBlank()) {
            b.header.text = "Create new intro message."
        } else {
            b.header.text = "Edit your intro message."
        }
        b.limit.text =
            String.format("%d %s", 250, getString(R.string.characters_left))
        b.msg.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Recomputed after every edit as 250 minus the current length.
                b.limit.text = String.format(
                    "%d %s",
                    250 - s.toString().length,
                    getString(R.string.characters_left)
                )
            }
        })

        // Set after the watcher is attached so the counter matches the prefilled text.
        b.msg.setText(message)
        b.title.setText(title)
        b.save.setOnClickListener {
            save = true
            b.save.visibility = View.GONE
            b.title.visibility = View.VISIBLE
            b.send.text = "Save"
        }
        // Clicking programmatically puts every dialog into save mode: the title field is shown,
        // the button reads "Save", and `save` is true for the send check below.
        b.save.performClick()
        b.send.setOnClickListener {
            if (save) {
                // In save mode a blank title blocks sending and keeps the dialog open.
                if (b.title.text.isBlank()) {
                    showSnackBar("Please enter intro title content")
                    return@setOnClickListener
                }
            }
            if (b.msg.text.isBlank()) {
                showSnackBar("Please enter intro message content")
                return@setOnClickListener
            }
            // The dialog closes before the request, but `b` still holds the views, so their text
            // is read afterwards.
            dialog.dismiss()
            // Create sends action "add" with an empty id; edit sends "edit" with the row's id and
            // position for the local patch.
            if (id.isBlank()) {
                loader = showLoader()
                update(
                    b.title.text.trim().toString(),
                    b.msg.text.trim().toString(),
                    "",
                    "add",
                    position
                )
            } else {
                loader = showLoader()
                update(
                    b.title.text.trim().toString(),
                    b.msg.text.trim().toString(),
                    id,
                    "edit",
                    position
                )
            }
        }
        b.cancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(b.root)
        // Full width, height fitted to content.
        dialog.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.show()
    }


    /**
     * Page 1 replaces the list; any other page appends to it.
     */
    fun getData(pageNumber: Int) {
        if (netNotConnected()) {
            showSnackBar(App.getStr(R.string.no_internet))
            loader?.dismiss()
            return
        }
        ApiClient.client.getIntroMessage(
            Preference.preferenceInstance.readString("username"),
            Preference.preferenceInstance.readString("guid"), status, pageNumber
        ).enqueue(object : Callback<IntroMessageResponse> {
            // Captures the tab at request time so the response can be matched against the tab that
            // is current when it arrives.
            val requestStatus = status

            override fun onResponse(
                call: Call<IntroMessageResponse>,
                response: Response<IntroMessageResponse>
            ) {
                // A response for a tab that is no longer selected is dropped.
                if (requestStatus != status) return
                loading = false
                loader?.dismiss()
                val body = response.body()
                if (body != null) {
                    if (pageNumber == 1) {
                        data.clear()
                        // A null `intros` is treated as an empty page.
                        data.addAll(body.intros ?: mutableListOf())
                        adapter.notifyDataSetChanged()
                    } else {
                        // Appending 10 rows to 20 notifies inserts starting at index 20 with a
                        // count of 10.
                        val pos = data.size
                        data.addAll(body.intros ?: mutableListOf())
                        adapter.notifyItemRangeInserted(pos, body.intros?.size ?: 0)
                    }

                    // Takes the server's page number, so the next scroll asks for the page after
                    // it; without it `page` keeps its old value.
                    body.currentPage?.let { page = it.toInt() }
                }
                setupNoDataView()
                // The empty view follows the final list size, whatever the response.
                binding.noData.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
            }

            // Unlike `onResponse`, failure has no tab check and always clears the paging flag and
            // the loader.
            override fun onFailure(call: Call<IntroMessageResponse>, t: Throwable) {
                loading = false
                loader?.dismiss()
            }
        })
    }

    /**
     * `action` is "add" or "edit"; `position` is used only for edits.
     */
    private fun update(title: String, message: String, id: String = "", action: String = "", position: Int) {
        if (netNotConnected()) {
            showSnackBar(App.getStr(R.string.no_internet))
            loader?.dismiss()
            return
        }
        ApiClient.client.saveIntroMessage(
            Preference.preferenceInstance.readString("username"),
            Preference.preferenceInstance.readString("guid"),
            action, title, message, id
        ).enqueue(object : Callback<JsonElement> {

            override fun onResponse(
                call: Call<JsonElement>,
                response: Response<JsonElement>
            ) {
                // The server's `msg` is shown for every response, whether it succeeded or not.
                showSnackBar(response.body()?.asJsonObject?.get("msg")?.asString.toString())
                if (action == "add") {
                    // After an add the list reloads from page 1, and that request's callback
                    // dismisses the loader.
                    getData(1)
                } else {
                    // An edit patches the local row only on code "1", so no reload is needed.
                    if (response.body()?.asJsonObject?.get("code")?.asString == "1") {
                        data[position].title = title
                        data[position].message = message
                        adapter.notifyItemChanged(position)
                    }
                    loader?.dismiss()
                }

            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                loader?.dismiss()
            }
        })
    }


    /**
     * `position` is the row's adapter position when the user confirmed.
     */
    private fun delete(id: String, position: Int) {
        if (netNotConnected()) {
            showSnackBar(App.getStr(R.string.no_internet))
            loader?.dismiss()
            return
        }
        loader = showLoader()
        ApiClient.client.deleteIntroMessage(

            Preference.preferenceInstance.readString("username"),
            Preference.preferenceInstance.readString("guid"), id
        ).enqueue(object : Callback<JsonElement> {

            override fun onResponse(
                call: Call<JsonElement>,
                response: Response<JsonElement>
            ) {
                loader?.dismiss()
                // The row leaves the list only when the server returns code "1"; otherwise its
                // `msg` is shown.
                if (response.body()?.asJsonObject?.get("code")?.asString == "1") {
                    data.removeAt(position)
                    adapter.notifyItemRemoved(position)
                } else {
                    showSnackBar(
                        response.body()?.asJsonObject?.get("msg")?.asString.toString()
                    )
                }
            }

            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                loader?.dismiss()

            }
        })
    }


    // Marks the sender's intro messages as read; unless deleting, opens the chat with the sender
    private fun markRead(guid: String?, username: String?, isDelete: Boolean = false) {
        // Logs an analytics event named for whether this is a delete or a reply.
        App.appsFlyerEvent(if (isDelete) "Intro_Delete" else "Intro_Reply")
        if (!isDelete)
            loader = showLoader()
        // The intros fetched here are the ones the chat is seeded with when the call is not a
        // delete.
        ApiClient.client.getIntroMessages(
            Preference.preferenceInstance.readString("guid"),
            Preference.preferenceInstance.readString("username"),
            guid,
            true
        ).enqueue(object : Callback<ResponseListBean<ResponseListBean.IntroMessage>> {
            override fun onResponse(
                call: Call<ResponseListBean<ResponseListBean.IntroMessage>>,
                response: Response<ResponseListBean<ResponseListBean.IntroMessage>>
            ) {
                val body = response.body()
                // In reply mode a body with no intros never reaches the navigation path that
                // dismisses the loader, so it is dismissed here.
                if (!isDelete && body?.intros == null) loader?.dismiss()
                if (body != null) {
                    val list = body.intros
                    if (list != null) {
                        if (!isDelete) {
                            // Seeds the chat repository with the fetched intros before opening the
                            // chat screen.
                            ChatRepo.startChatWith(username!!, guid!!, list.toMutableList())
                            val chat = FragChat()
                            chat.arguments = bundleOf(
                                "guid" to guid,
                                "username" to username
                            )
                            // After 1 second the loader closes and the chat opens; 1 second after
                            // that, this fragment's root is made visible.
                            postDelayed({
                                loader?.dismiss()
                                (ctx as ActHome).navigateTo(chat, true)
                                postDelayed({
                                    binding.root.visibility = View.VISIBLE
                                }, 1000L)
                            }, 1000L)
                        }

                    }
                }
            }

            override fun onFailure(
                call: Call<ResponseListBean<ResponseListBean.IntroMessage>>,
                t: Throwable
            ) {
                loader?.dismiss()
            }

        })
    }

    /**
     * Sends a favourite update with code "L" for the given user; the response and any failure are
     * ignored.
     */
    private fun updateUserFav(guid: String?, username: String?) {
        ApiClient.client.setUserFavRequest(
            FavUpdateRequestModel(
                Preference.preferenceInstance.readString("guid"),
                guid!!, "L"
            )
        ).enqueue(object : Callback<ResponseBean<JsonElement>> {
            override fun onResponse(
                call: Call<ResponseBean<JsonElement>>,
                response: Response<ResponseBean<JsonElement>>
            ) {

            }

            override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
            }

        })
    }


    /**
     * Binds rows from `data`; the saved tab uses one layout, and the sent and received tabs share
     * another.
     */
    inner class MyAdapter : RecyclerView.Adapter<MyAdapter.MyViewHolder>() {

        inner class MyViewHolder(val binding: ItemIntroMessageBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            return MyViewHolder(ItemIntroMessageBinding.inflate(LayoutInflater.from(ctx), parent, false))
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            try {
                // Reads by `absoluteAdapterPosition`; any exception during binding is caught and
                // the row is left as it is.
                val d = data[holder.absoluteAdapterPosition]
                if (status == "saved") {
                    holder.binding.savedIntro.visibility = View.VISIBLE
                    holder.binding.sent.visibility = View.GONE
                    holder.binding.title.text = d.title
                    holder.binding.desc.text = d.message
                } else {
                    holder.binding.sent.visibility = View.VISIBLE
                    holder.binding.savedIntro.visibility = View.GONE
                    // Sent rows show the recipient, and received rows show the sender.
                    holder.binding.username.text = if (status == "sent") d.username else d.fromusername
                    holder.binding.message.text = d.value
                    holder.binding.profile.keyProfile(if (status == "sent") d.username else d.fromusername)
                    // Only received rows with status "S" show the reply, chat and delete buttons,
                    // and these rows hide the message text.
                    holder.binding.reply1.isVisible = d.status == "S" && status == "received"
                    holder.binding.chat1.isVisible = d.status == "S" && status == "received"
                    holder.binding.delete1.isVisible = d.status == "S" && status == "received"
                    holder.binding.message.isVisible = d.status != "S" || status != "received"
                }
                holder.binding.delete.setOnClickListener {
                    showOptionMessage("Are you sure you want to delete this intro?", "No", "Yes") {
                        // The position is read at click time, so it stays correct after earlier
                        // removals shift the rows.
                        delete(d.id.toString(), holder.absoluteAdapterPosition)
                    }
                }
                holder.binding.edit.setOnClickListener {
                    introMessageDialog(d.title.toString(), d.message.toString(), d.id.toString(), holder.absoluteAdapterPosition)
                }
                // Saved rows and received "S" rows clear the row click; all others open the
                // message in a dialog.
                if (status == "saved" || (status == "received" && d.status == "S"))
                    holder.binding.root.setOnClickListener(null)
                else
                    holder.binding.root.setOnClickListener {
                        showMessage(d.value ?: "", btnText = "Dismiss")
                    }
                holder.binding.profile.setOnClickListener {
                    val view = FragProfileView()
                    // The profile opened is the recipient on the sent tab and the sender on the
                    // other tabs.
                    view.arguments = bundleOf(
                        "username" to if (status == "sent") d.username else d.fromusername,
                        "guid" to if (status == "sent") d.toguid else d.fromguid
                    )
                    (ctx as ActHome).navigateTo(view)
                }
                holder.binding.chat1.setOnClickListener {
                    // Setting status "V" locally first rebinds the row without the action buttons
                    // before the favourite and read calls run.
                    data[holder.absoluteAdapterPosition].status = "V"
                    notifyItemChanged(holder.absoluteAdapterPosition)
                    updateUserFav(d.fromguid, d.fromusername)
                    markRead(d.fromguid, d.fromusername)
                }
                holder.binding.delete1.setOnClickListener {
                    showOptionDialog(getString(R.string.delete), getString(R.string.intro_delete_desc)) { type ->
                        if (type == 1) {
                            // In delete mode `markRead` shows no loader and does not open the
                            // chat; the row is changed to "V" locally at once.
                            markRead(d.fromguid, d.fromusername, true)
                            data[holder.absoluteAdapterPosition].status = "V"
                            notifyItemChanged(holder.absoluteAdapterPosition)
                        }
                    }
                }
                holder.binding.reply1.setOnClickListener {
                    // Shows the full received message in a dialog with a "Dismiss" button.
                    showMessage(d.value ?: "", btnText = "Dismiss")
                }
            } catch (ignore: Exception) {

            }
        }

    }
}
