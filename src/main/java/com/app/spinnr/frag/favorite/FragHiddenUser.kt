/*
 * Shows the users the current account has flagged, loaded from the server. Tapping a row opens
 * that user's profile, and swiping a row left restores the user after a confirmation. onCreateView
 * builds the view once and calls setup. setup wires the adapter, the swipe helper and the buttons,
 * then starts getData after a short delay. The shared data list backs the adapter, so each add or
 * remove is paired with a matching notify call and an update of the empty-state view. restoreUser
 * removes a row right away, and restoreFailed puts it back if the request fails.
 */
package com.app.spinnr.frag.favorite

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.HiddenUserAdapter
import com.app.spinnr.databinding.FragHiddenUserBinding
import com.app.spinnr.frag.profile.FragProfileView
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.UserFlagImplModel
import com.app.spinnr.model.UserFlagModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.load
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showOptionMessage
import com.app.spinnr.util.showSnackBar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragHiddenUser : Fragment() {

    lateinit var binding: FragHiddenUserBinding
    lateinit var ctx: Context
    /**
     * Set on the first onCreateView so later calls reuse the existing binding instead of inflating
     * and fetching again.
     */
    private var loaded = false
    /**
     * This list is passed to the adapter, so every change here must be followed by the matching
     * adapter notify call.
     */
    val data = mutableListOf<UserFlagModel>()
    lateinit var adapter: HiddenUserAdapter
    /**
     * Kept as a field so the response and failure callbacks can dismiss the loader that getData
     * shows.
     */
    private var loader: Loader? = null

    /**
     * Opens the profile for row i. When the profile screen reports the result remove through its
     * callback, that row is dropped 250 ms later.
     */
    private val itemSelectListener = ItemSelectListener { i ->
        val frag = FragProfileView { _, res ->
            if (res == "remove") {
                postDelayed({
                    data.removeAt(i)
                    adapter.notifyItemRemoved(i)
                    binding.noData.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
                }, 250)
            }
        }
        // Passes the flagged user's guid and username to the profile screen, with blocked set to
        // true.
        val bundle = Bundle()
        bundle.putString("guid", data[i].toguid)
        bundle.putString("username", data[i].tousername)
        bundle.putBoolean("blocked",true)
        frag.arguments = bundle
        (ctx as ActHome).navigateTo(frag)
    }

    // Swipe left on a row to restore the hidden user
    private val itemTouchHelper by lazy {

        // White, centered, anti-aliased paint for the Restore label drawn behind a swiped row.
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = Color.WHITE
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = 28f;
        val textBounds = Rect()
        // The sample text is measured once, and half its height is added to the strip's center y
        // so the label's baseline sits near the vertical middle.
        paint.getTextBounds("423u5", 0, 5, textBounds)
        val delta = textBounds.height() * .5f

        // Drag flags are 0 and onMove returns false, so rows can only be swiped left and never
        // reordered.
        val simpleCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val position = viewHolder.absoluteAdapterPosition

                // Redraws the swiped row so it returns to view; the row is removed only if the
                // user confirms.
                adapter.notifyItemChanged(position)
                if (netNotConnected()) {
                    showSnackBar(getString(R.string.no_internet))
                    return
                }

                // On Yes the request starts and the row is removed at once; restoreFailed
                // re-inserts it if the request fails.
                showOptionMessage(getString(R.string.restore_user), "No", "Yes") {
                    restoreUser(position)
                    data.removeAt(position)
                    adapter.notifyItemRemoved(position)
                    if (data.isEmpty())
                        binding.noData.visibility = View.VISIBLE
                }
            }

            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                val item = viewHolder.itemView


                // dX is negative during a left swipe, so the strip runs between item.right and
                // item.right + dX. For example, dX -200 on a row whose right edge is 1080 gives
                // edges at 880 and 1080, centered at x 980.
                val back = Rect(item.right, item.top, item.right - (-dX).toInt(), item.bottom)
                val background = Paint()
                background.color = ctx.getColor(R.color.red)
                c.drawRect(back, background)
                c.drawText("Restore", back.centerX() + 0f, back.centerY() + delta, paint)

                // Called after the background so the base class draws the row, moved by dX, over
                // the strip.
                super.onChildDraw(
                    c,
                    recyclerView,
                    viewHolder,
                    dX,
                    dY,
                    actionState,
                    isCurrentlyActive
                )
            }

            // The row must be dragged past half its width before onSwiped fires.
            override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float = .5f

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return false
            }
        }
        ItemTouchHelper(simpleCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (loaded)
            return binding.root

        loaded = true
        // ctx must be set before setup, because the listeners cast it to ActHome.
        ctx = requireContext()
        binding = FragHiddenUserBinding.inflate(layoutInflater, container, false)
        (ctx as ActHome).changeUi(this)
        setup()
        return binding.root
    }


    private fun setup() {
        adapter = HiddenUserAdapter(layoutInflater, data, itemSelectListener)
        binding.rv.adapter = adapter
        // The helper is built lazily, once, the first time it is attached here.
        itemTouchHelper.attachToRecyclerView(binding.rv)

        binding.refresh.setOnClickListener {
            // The size is read before clearing so the removal covers every old row; 7 rows gives
            // notifyItemRangeRemoved(0, 7).
            val s = data.size
            data.clear()
            adapter.notifyItemRangeRemoved(0, s)
            getData()
        }

        binding.back.setOnClickListener {
            (ctx as ActHome).backPress()
        }
        load(binding.noCollection, "https://assets.example/support/empty-background.png", 0f, true)
        postDelayed({
            getData()
        }, 150)
    }


    private fun getData() {

        // Without a network connection no request is made and no loader is shown.
        if (netNotConnected()) {
            showSnackBar(getString(R.string.no_internet))
            return
        }

        loader = showLoader()

        ApiClient.client.getFlagUser(Preference.preferenceInstance.readString("guid"))
            .enqueue(object : Callback<UserFlagImplModel> {
                override fun onResponse(
                    call: Call<UserFlagImplModel>,
                    response: Response<UserFlagImplModel>
                ) {
                    loader?.dismiss()
                    if (response.isSuccessful) {
                        response.body()?.let {
                            // Code 0 carries the list, code 2 shows the empty state, and any other
                            // code shows the server's message.
                            when (it.code) {
                                0 -> {
                                    for (i in it.u2u) {
                                        // Only entries whose eventtype is X or F are kept; every
                                        // other entry in u2u is skipped.
                                        if (i.eventtype == "X" || i.eventtype == "F") {
                                            data.add(i)
                                        }
                                    }
                                    adapter.notifyItemRangeInserted(0, data.size)
                                    binding.noData.visibility =
                                        if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
                                }
                                2 -> {
                                    binding.noData.visibility =
                                        View.VISIBLE
                                }
                                else -> showSnackBar(it.msg)
                            }
                        }
                    } else if (isAdded)
                        showSnackBar(getString(R.string.something_went_wrong))
                }

                override fun onFailure(call: Call<UserFlagImplModel>, t: Throwable) {
                    showSnackBar(t.message.toString())
                    loader?.dismiss()
                }
            })


    }

    private fun restoreUser(position: Int) {
        // The item is captured before the caller removes it from data, so restoreFailed can
        // re-insert the same object.
        val item = data[position]
        // Sends flag U for the pair made of the stored guid and the row's toguid.
        ApiClient.client.updateUserFlag(Preference.preferenceInstance.readString("guid"), data[position].toguid, "U", "")
            .enqueue(object : Callback<ResponseBean<ProfileModel>> {
                override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {
                    restoreFailed(item, position)
                }

                override fun onResponse(
                    call: Call<ResponseBean<ProfileModel>>,
                    response: Response<ResponseBean<ProfileModel>>
                ) {
                    // A successful response with a body leaves the row removed; the body's
                    // contents are not inspected.
                    if (!response.isSuccessful || response.body() == null)
                        restoreFailed(item, position)
                }
            })

    }

    private fun restoreFailed(item: UserFlagModel, position: Int) {
        // The index is clamped to the list size so re-insertion stays in range if rows were
        // removed meanwhile. For example, position 5 with 3 rows left inserts at index 3, the end
        // of the list.
        val index = minOf(position, data.size)
        data.add(index, item)
        adapter.notifyItemInserted(index)
        // The list has just gained an item, so the empty-state view is always hidden here.
        binding.noData.visibility = View.GONE
        if (isAdded)
            showSnackBar(getString(R.string.something_went_wrong))
    }
}
