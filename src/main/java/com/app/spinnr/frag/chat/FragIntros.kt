/*
 * Shows the user's incoming intro messages and lets them open the sender's profile, play the intro
 * video, read and reply, or delete. onCreateView builds the view only once, then setup shows a
 * spinner and starts listenData, which refetches the list roughly every second until onDestroy
 * stops it. Taps on a row arrive through itemActionListener as an action code plus a row index. A
 * reply sends a favourite update, a coin award and markRead; markRead hands the returned messages
 * to ChatRepo and opens FragChat. The items list is shared by the poller and the action handlers,
 * so each path that takes an index checks it against the current size first.
 */
package com.app.spinnr.frag.chat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.IntrosAdapter
import com.app.spinnr.databinding.DialogChatReplyBinding
import com.app.spinnr.databinding.FragIntrosBinding
import com.app.spinnr.frag.FragVideoPreview
import com.app.spinnr.frag.profile.FragProfileView
import com.app.spinnr.listener.ActionSelectListener
import com.app.spinnr.listener.CompleteListener
import com.app.spinnr.model.FavUpdateRequestModel
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.service.ResponseListBean.IntroMessage
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.decodeMessage
import com.app.spinnr.util.load
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.profile
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.width
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The host context is cast to ActHome throughout, so this fragment only works when attached to
 * that activity.
 */
class FragIntros : Fragment() {
    /**
     * Keeps the first binding and the running poll when the view is recreated, for example on
     * returning from the back stack, instead of inflating again.
     */
    private var loaded = false
    private val items: MutableList<IntroMessage> = ArrayList()
    /**
     * Read at the start of every listenData call; setup sets it to false and onDestroy sets it to
     * true.
     */
    var exitRecursion = false
    /**
     * Created on the first poll response and wrapping the same items instance, so
     * notifyDataSetChanged shows the in-place refill.
     */
    private var adapter: IntrosAdapter? = null
    lateinit var binding: FragIntrosBinding
    lateinit var ctx: Context
    /**
     * loader covers markRead requests, while loader2 covers the first poll; loader2 is dismissed
     * on every later response as well.
     */
    var loader: Loader? = null
    var loader2: Loader? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (!loaded) {
            loaded = true
            ctx = requireContext()
            binding = FragIntrosBinding.inflate(inflater, container, false)
            (ctx as ActHome).changeUi(this)
            setup()
        }
        return binding.root
    }

    // Polls the intro list every second until the fragment is destroyed
    fun listenData() {
        // The flag is checked only here, so a request already in flight at destruction still
        // completes and schedules one more call, which then returns.
        if (exitRecursion) return
        ApiClient
            .client2
            .getIntroMessages(
                Preference.preferenceInstance.readString("guid"),
                Preference.preferenceInstance.readString("username")
            )
            .enqueue(object : Callback<ResponseListBean<IntroMessage>?> {
                override fun onResponse(
                    call: Call<ResponseListBean<IntroMessage>?>,
                    response: Response<ResponseListBean<IntroMessage>?>
                ) {
                    loader2?.dismiss()

                    // Refilling the same list keeps the adapter's reference valid; a null body or
                    // null intros leaves it empty, which shows the noData view.
                    items.clear()
                    response.body()?.intros?.let { items.addAll(it) }
                    if (adapter == null) {
                        adapter = IntrosAdapter(
                            LayoutInflater.from(ctx),
                            items,
                            itemActionListener
                        )
                        binding.rv.adapter = adapter
                    } else {
                        adapter?.notifyDataSetChanged()
                    }
                    binding.noData.visibility =
                        if (items.isEmpty()) View.VISIBLE else View.GONE
                    // Success and failure both reschedule after 1000 ms, so a failed request does
                    // not end the polling.
                    postDelayed({ listenData() }, 1000)
                }

                override fun onFailure(
                    call: Call<ResponseListBean<IntroMessage>?>,
                    t: Throwable
                ) {
                    loader2?.dismiss()
                    postDelayed({ listenData() }, 1000)
                }
            })
    }

    /**
     * Codes: 0 opens the profile, 1 plays the video, 2 shows the message dialog, 3 replies, 4 asks
     * to delete. The index is rechecked because a poll may have shrunk the list since the tap.
     */
    private val itemActionListener = ActionSelectListener { what, index ->
        if (index >= items.size) return@ActionSelectListener
        val item = items[index]

        if (what == 0) {
            val intro = FragProfileView()
            val bundle = Bundle()
            bundle.putString("guid", item.fromguid)
            bundle.putString("username", item.fromusername)
            intro.arguments = bundle
            (ctx as ActHome).navigateTo(intro, true)
        } else if (what == 1) {
            App.appsFlyerEvent("Intro_View")
            val video = FragVideoPreview()
            val bundle = Bundle()
            bundle.putString("title", getString(R.string.intro))
            bundle.putString("path", item.value)
            video.arguments = bundle
            (ctx as ActHome).navigateTo(video, true)
        } else if (what == 2) {
            App.appsFlyerEvent("Intro_View")
            showMessage(index)
        } else if (what == 3) {
            // Both sender fields are asserted non-null here, so a row missing either throws before
            // any request is sent.
            updateUserFav(item.fromguid!!, item.fromusername!!)
            earnCoin(index)
            markRead(
                item.fromguid,
                item.fromusername
            )
        } else if (what == 4) {
            val title = getString(R.string.delete)
            val desc = getString(R.string.intro_delete_desc)
            // Only a result of 1 confirms the delete; any other value does nothing.
            showOptionDialog(title, desc) { res ->
                if (res == 1) {
                    markRead(
                        item.fromguid,
                        item.fromusername,
                        true
                    )
                }
            }
        }
    }

    private fun setup() {
        // Both the back and the refresh buttons leave the screen through backPress.
        binding.back.setOnClickListener { (ctx as ActHome).backPress() }
        binding.refresh.setOnClickListener { (ctx as ActHome).backPress() }
        binding.noCollection.load(
            "https://media.example/support/empty-background.png",
            0f,
            true
        )
        // The spinner stays up until the first poll either responds or fails.
        loader2 = showLoader(true)
        exitRecursion = false
        listenData()
    }

    /**
     * Posts the sender's guid with a true flag and, on success, opens the chat. When deleted is
     * true, the response only dismisses the loader.
     */
    private fun markRead(
        guid: String?,
        username: String?,
        deleted: Boolean = false
    ) {
        val deletePage = deleted
        App.appsFlyerEvent(if (deleted) "Intro_Delete" else "Intro_Reply")
        loader = showLoader()

        ApiClient
            .client
            .getIntroMessages(
                Preference.preferenceInstance.readString("guid"),
                Preference.preferenceInstance.readString("username"),
                guid,
                true
            )
            .enqueue(object : Callback<ResponseListBean<IntroMessage>> {
                override fun onResponse(
                    call: Call<ResponseListBean<IntroMessage>>,
                    response: Response<ResponseListBean<IntroMessage>>
                ) {
                    if (deletePage) {
                        loader?.dismiss()
                        return
                    }
                    // A missing intros list ends the flow without navigating, so the user stays on
                    // this screen.
                    if (response.body()?.intros == null) {
                        loader?.dismiss()
                        return
                    }
                    // The root is hidden while navigation is pending and shown again later. For a
                    // response at time t, FragChat opens at t+1000 ms and the root reappears at
                    // t+2000 ms.
                    binding.root.visibility = View.GONE
                    response.body()?.intros?.let {
                        // This seeds ChatRepo before FragChat is created, so the chat opens with
                        // these messages. The captured username and guid are asserted non-null.
                        ChatRepo.startChatWith(username!!, guid!!, it.toMutableList())
                        val chat = FragChat()
                        val bundle = Bundle()
                        bundle.putString("guid", guid)
                        bundle.putString("username", username)
                        chat.arguments = bundle
                        postDelayed({
                            loader?.dismiss()
                            (ctx as ActHome).navigateTo(
                                chat,
                                true
                            )
                            postDelayed({ binding.root.visibility = View.VISIBLE }, 1000)
                        }, 1000)
                    }
                }

                override fun onFailure(
                    call: Call<ResponseListBean<IntroMessage>>,
                    t: Throwable
                ) {
                    loader?.dismiss()
                }
            })
    }

    /**
     * Sends the current user's guid, the sender's guid and the "L" value. Both callbacks are
     * empty, so the outcome is ignored.
     */
    private fun updateUserFav(guid: String, username: String) {
        val model = FavUpdateRequestModel(
            Preference.preferenceInstance.readString("guid"),
            guid,
            "L"
        )

        ApiClient
            .client
            .setUserFavRequest(model)
            .enqueue(object : Callback<ResponseBean<JsonElement>> {
                override fun onResponse(
                    call: Call<ResponseBean<JsonElement>>,
                    response: Response<ResponseBean<JsonElement>>
                ) {
                }

                override fun onFailure(
                    call: Call<ResponseBean<JsonElement>>,
                    t: Throwable
                ) {
                }
            })
    }

    private fun showMessage(index: Int) {
        val dialog = Dialog(ctx)
        // The dialog and binding are built before the bounds check; on a stale index the method
        // returns and they are never shown.
        val binding = DialogChatReplyBinding.inflate(layoutInflater)

        if (index >= items.size) return
        val item = items[index]
        binding.username.text = item.fromusername
        binding.profile.profile(item.fromusername!!)
        // The stored message value is decoded before it is displayed.
        binding.message.text = item.value?.decodeMessage()
        binding.cancel.setOnClickListener { dialog.dismiss() }
        // Reply closes the dialog and re-enters the listener with code 3 for the same index, which
        // checks the bounds again.
        binding.reply.setOnClickListener {
            dialog.dismiss()
            itemActionListener.onActionSelect(3, index)
        }

        // Not cancelable, so only the Cancel and Reply buttons close it.
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        dialog.setContentView(binding.root)
        // The width is three quarters of the screen; a 1080 px wide screen gives 810 px.
        dialog.window?.setLayout((width(ctx) * 0.75f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * Logs a coin entry whose key is built from the sender's username. On success it refreshes the
     * credit display through ActHome.getCredApi; a failure is silent.
     */
    private fun earnCoin(index: Int) {
        if (index >= items.size) return
        val item = items[index]
        ApiClient.client.updateCoin(
            Preference.preferenceInstance.readString("username"),
            Preference.preferenceInstance.readString("guid"),
            "1",
            "4",
            "start_chat_" + item.fromusername,
            "Start chat",
            "earned"
        )
            .enqueue(object : Callback<ResponseBean<ProfileModel>> {
                override fun onResponse(
                    call: Call<ResponseBean<ProfileModel>>,
                    response: Response<ResponseBean<ProfileModel>>
                ) {
                    (ctx as ActHome).getCredApi()
                }

                override fun onFailure(
                    call: Call<ResponseBean<ProfileModel>>,
                    t: Throwable
                ) {

                }
            })
    }

    /**
     * Stops the polling and clears the shared listener. Because the listener is held in the
     * companion object, destroying any instance clears it for all of them.
     */
    override fun onDestroy() {
        listener = null
        exitRecursion = true
        super.onDestroy()
    }

    companion object {
        var listener: CompleteListener? = null
    }
}
