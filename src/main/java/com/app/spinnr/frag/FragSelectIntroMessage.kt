/*
 * Shows a paged list of the user's saved intro messages, lets the user pick one and hand its text
 * back to the caller, and lets them save a new one through a dialog. onCreateView runs setup,
 * which wires the buttons and the list, shows the loader and fetches page 1. Scrolling to the last
 * row fetches page + 1 through the same getData. getData replaces or extends the shared data list
 * that MyAdapter reads, and updates page from the server's currentPage. Tapping a row stores it in
 * selected, which Done passes to the listener, and a successful save reloads the list from page 1.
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
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.DialogIntroMessageBinding
import com.app.spinnr.databinding.FragSelectIntroMessageBinding
import com.app.spinnr.databinding.ItemSelectIntroMessageBinding
import com.app.spinnr.listener.FragListener
import com.app.spinnr.service.ApiClient
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showSnackBar
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * When listener is null, Done only navigates back.
 */
class FragSelectIntroMessage(val listener: FragListener? = null) : Fragment() {
    /**
     * Matched by data-class equality, so a reloaded row with identical fields still counts as
     * selected and stays highlighted.
     */
    var selected: IntroMessage? = null
    /**
     * Last page the server reported; the scroll listener requests page + 1.
     */
    var page = 1
    var loader: Loader? = null
    /**
     * Set only by the scroll listener and cleared by either getData callback, so scrolling starts
     * at most one next-page request at a time.
     */
    var loading = false
    lateinit var binding: FragSelectIntroMessageBinding
    lateinit var ctx: Context
    /**
     * Filled by getData and read by position in MyAdapter, so both must see the same list.
     */
    val data = mutableListOf<IntroMessage>()
    var adapter = MyAdapter()

    data class IntroMessage(
        val id: String,
        val userid: String,
        var title: String,
        var message: String,
        val username: String,
        val fromusername: String,
        val fromguid: String,
        val toguid: String,
        val value: String,
        var status: String
    )

    data class IntroMessageResponse(
        val code: String,
        val msg: String,
        val intros: List<IntroMessage>?,
        val currentPage: Int?
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        ctx = requireContext()
        binding = FragSelectIntroMessageBinding.inflate(inflater, container, false)
        setup()
        return binding.root
    }

    private fun setup() {
        binding.add.setOnClickListener { addIntroMessage() }
        // The host activity must be ActHome, otherwise this cast throws.
        binding.back.setOnClickListener { (ctx as ActHome).backPress() }
        binding.done.setOnClickListener {
            // With nothing selected the listener receives an empty string; the back click then
            // leaves this screen.
            listener?.onFragResponse("response", selected?.message ?: "")
            binding.back.performClick()
        }
        val manager = LinearLayoutManager(ctx)
        binding.rv.layoutManager = manager
        binding.rv.adapter = adapter
        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Upward scrolls never trigger a load.
                if (dy < 0) return
                // Load the next page once the last item becomes visible
                if (manager.findLastVisibleItemPosition() == data.size -1) {
                    if (loading) return
                    loading = true
                    getData(page + 1)
                }
            }
        })
        // Dismissed by getData's callbacks, whether the request succeeds or fails.
        loader = showLoader()
        getData(1)
    }

    private fun getData(page: Int) {
        ApiClient.client.getIntroMessage(
            Preference.preferenceInstance.readString("username"),
            Preference.preferenceInstance.readString("guid"),
            "saved", page
        ).enqueue(object : Callback<IntroMessageResponse> {
            override fun onResponse(call: Call<IntroMessageResponse>, response: Response<IntroMessageResponse>) {
                loader?.dismiss()
                loading = false
                // Page 1 replaces the list, which covers the first load and the reload after a
                // save; later pages append.
                if (page == 1) data.clear()
                // Example: with 10 rows already shown and 10 more returned, rows 10 through 19 are
                // reported as inserted.
                val size = data.size
                data.addAll(response.body()?.intros ?: arrayListOf())
                if (page == 1) adapter.notifyDataSetChanged()
                else adapter.notifyItemRangeInserted(size, response.body()?.intros?.size ?: 0)
                // If currentPage is absent, page keeps its previous value.
                response.body()?.currentPage?.let { this@FragSelectIntroMessage.page = it }
            }

            override fun onFailure(call: Call<IntroMessageResponse>, t: Throwable) {
                loader?.dismiss()
                loading = false
            }
        })
    }

    inner class MyAdapter : RecyclerView.Adapter<MyAdapter.MyViewHolder>() {
        inner class MyViewHolder(val binding: ItemSelectIntroMessageBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val binding = ItemSelectIntroMessageBinding.inflate(LayoutInflater.from(ctx), parent, false)
            return MyViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            // Only the row equal to selected gets the highlight colour.
            holder.binding.root.setBackgroundColor(
                ctx.getColor(if (data[holder.absoluteAdapterPosition] == selected) R.color.profile_username else R.color.input_dialog_color)
            )
            holder.binding.title.text = data[holder.absoluteAdapterPosition].title
            holder.binding.desc.text = data[holder.absoluteAdapterPosition].message
            holder.binding.root.setOnClickListener {
                // The previous row is rebound so it loses its highlight; indexOf gives -1 when
                // nothing was selected, and then no rebind happens.
                val old = selected
                selected = null
                val oldPos = data.indexOf(old)
                if (oldPos != -1) notifyItemChanged(oldPos)
                // Once any row is chosen, Done replaces Add.
                binding.done.visibility = View.VISIBLE
                binding.add.visibility = View.GONE
                selected = data[holder.absoluteAdapterPosition]
                notifyItemChanged(holder.absoluteAdapterPosition)
            }
        }
    }

    private fun addIntroMessage() {
        // Decides whether send requires a title and calls the save endpoint.
        var saveMode = false
        val binding = DialogIntroMessageBinding.inflate(layoutInflater)
        val dialog = Dialog(ctx)
        // 250 is the character limit of an intro message
        binding.limit.text = String.format("%d %s", 250, getString(R.string.characters_left))
        binding.msg.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Counts the untrimmed text, so after 40 typed characters the label reads 210.
                binding.limit.text = String.format(
                    "%d %s",
                    250 - s.toString().length,
                    getString(R.string.characters_left)
                )
            }
        })
        binding.save.setOnClickListener {
            saveMode = true
            binding.save.visibility = View.GONE
            binding.title.visibility = View.VISIBLE
        }
        // The dialog always opens in save mode with the title field shown
        binding.save.performClick()
        binding.send.setOnClickListener {
            if (saveMode) {
                // In save mode a blank title stops the send before the message is checked.
                if (binding.title.text.isBlank()) {
                    showSnackBar("Please enter intro title content")
                    return@setOnClickListener
                }
            }
            if (binding.msg.text.isBlank()) {
                showSnackBar("Please enter intro message content")
            } else {
                // The dialog closes before the request is sent. A failed save shows it again with
                // the typed text so it can be retried.
                dialog.dismiss()
                if (saveMode) {
                    loader = showLoader()
                    ApiClient.client.saveIntroMessage(
                        Preference.preferenceInstance.readString("username"),
                        Preference.preferenceInstance.readString("guid"),
                        "add",
                        binding.title.text.trim().toString(),
                        binding.msg.text.trim().toString(),
                    ).enqueue(object : Callback<JsonElement> {
                        override fun onResponse(
                            call: Call<JsonElement>,
                            response: Response<JsonElement>
                        ) {
                            // Reloading page 1 shows the new message and dismisses the loader
                            // through getData's callback; the response body isn't read.
                            getData(1)
                        }

                        override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                            loader?.dismiss()
                            // Once the fragment is detached, the snackbar and the dialog are
                            // skipped.
                            if (!isAdded) return
                            showSnackBar("Could not save intro message, please try again")
                            dialog.show()
                        }
                    })
                }
            }
        }
        binding.cancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(binding.root)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The window background is transparent so only the layout's own background shows.
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.show()
    }
}
