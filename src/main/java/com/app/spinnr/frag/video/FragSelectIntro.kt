/*
 * Shows the user's intro videos (category "I") from the cached profile, lets the user pick one,
 * and hands the chosen link back to the caller; the user can also record or import a new one.
 * onCreateView inflates the layout once and schedules setup 250 ms later. setup wires the adapter
 * and buttons, then fills the list from ProfileModel.profileData(). When a create or import screen
 * reports back, earnCoin and profile run, and profile appends the newest intro to the shared
 * intros list. The intros list backs the adapter, and selected holds the current pick.
 */
package com.app.spinnr.frag.video

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.SelectIntroAdapter
import com.app.spinnr.databinding.FragSelectIntroBinding
import com.app.spinnr.frag.BottomSheetDialog
import com.app.spinnr.listener.FragListener
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.BottomSheetModel
import com.app.spinnr.model.CoinModelImpl
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.VideoModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.logout
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showEarnCoin
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.Preference
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * When insertNew is true, setup fetches the profile right away. listener receives the chosen link
 * under the key "result".
 */
class FragSelectIntro(private val insertNew:Boolean=false, private val listener: FragListener?=null) : Fragment() {

    private lateinit var binding: FragSelectIntroBinding
    private lateinit var ctx : Context
    private var loaded = false
    private val intros = mutableListOf<VideoModel>()
    private lateinit var adapter:SelectIntroAdapter
    /**
     * An empty string means nothing is selected, and Done passes it on unchanged.
     */
    private var selected = ""
    private lateinit var profileData : ProfileModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // On a return from the back stack the existing view is reused, so the list and adapter are
        // not built a second time.
        if(loaded) return binding.root
        loaded = true
        binding = FragSelectIntroBinding.inflate(layoutInflater, container, false)
        ctx = requireContext()
        (ctx as ActHome).changeUi(this)
        // The adapter and profileData are lateinit and stay unset until setup runs after this 250
        // ms delay.
        postDelayed({
            setup()
        }, 250)
        return binding.root
    }

    private fun setup() {
        val inflate = LayoutInflater.from(ctx)
        // Position -1 means the selection was cleared, so Add is shown and Done hidden. Any other
        // position shows Done and stores that video's vidlink.
        val listener = ItemSelectListener { pos ->
            if(pos == -1){
                binding.done.visibility = View.GONE
                binding.add.visibility = View.VISIBLE
                selected = ""
            }else{
                binding.done.visibility = View.VISIBLE
                binding.add.visibility = View.GONE
                selected = intros[pos].vidlink
            }
        }
        adapter = SelectIntroAdapter(ctx,inflate,intros,listener)
        binding.rv.adapter = adapter

        binding.back.setOnClickListener {
            (ctx as ActHome).backPress()
        }
        binding.add.setOnClickListener {
            val title = getString(R.string.post_a_video)

            val items = mutableListOf(
                BottomSheetModel(getString(R.string.create_intro_video), R.mipmap.img_add_intro_video),
                BottomSheetModel(getString(R.string.choose_from_camera_roll), R.mipmap.img_video_upload),
            )

            val listener = ItemSelectListener {
                // Index 0 matches the first sheet item (create) and any other index the import
                // item.
                val frag : Fragment = if (it == 0){
                    FragCreateVideo { _,_ ->
                        earnCoin()
                        profile()
                    }
                }else {
                    FragImportVideo { _,_ ->
                        earnCoin()
                        profile()
                    }
                }
                val bundle = Bundle()
                // Category "I" tags the new video as an intro, the same code that render and
                // profile filter on.
                bundle.putString("category", "I")
                frag.arguments = bundle
                (ctx as ActHome).navigateTo(frag,true)
            }

            BottomSheetDialog(title,items,listener).show(childFragmentManager,"BottomSheetDialog")
        }
        binding.done.setOnClickListener {
            (ctx as ActHome).backPress()
            // The listener is called after backPress, so the result reaches the caller as this
            // screen is popped.
            this@FragSelectIntro.listener?.onFragResponse("result", selected)
        }

        profileData = ProfileModel.profileData()
        render()

        if(insertNew){
            profile()
        }
    }

    private fun render(){
        // With no videos in the profile, the list stays empty and only Add is usable.
        if (profileData.video == null) return
        profileData.video!!.forEach {
            if(it.category == "I"){
                intros.add(it)
            }
        }
        // intros is empty before this call, so the inserted range starts at 0. For example, 3
        // intro videos notify positions 0 to 2.
        adapter.notifyItemRangeInserted(0,intros.size)
    }

    private fun profile() {
        ApiClient.getClient().getProfileDetail(Preference.preferenceInstance.readString("guid"),Preference.preferenceInstance.readString("username")).enqueue(object : Callback<ResponseListBean<ProfileModel>> {
            override fun onResponse(
                call: Call<ResponseListBean<ProfileModel>>,
                response: Response<ResponseListBean<ProfileModel>>
            ) {
                if (response.isSuccessful) {
                    response.body()?.let { res ->
                        if (res.code == 0) {
                            // account profile data
                            ResponseListBean.saveUserData(res)
                            profileData = ProfileModel.profileData()

                            // Only the last category "I" video in the refreshed list is appended,
                            // at the end of intros, so the new row lands at position intros.size -
                            // 1.
                            profileData.video!!.findLast {
                                it.category == "I"
                            }?.let { video ->
                                intros.add(video)
                                adapter.notifyItemInserted(intros.size - 1)
                            }
                        } else {
                            // A non-zero code shows the server message, with logout passed as its
                            // callback.
                            showMessage(res.msg) {
                                ctx.logout()
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ResponseListBean<ProfileModel>>, t: Throwable) {
                showSnackBar(t.message.toString())
            }
        })
    }

    private fun earnCoin() {
        // The reward is requested at most once per day for the "create_intro" key, going by
        // CoinModelImpl's record.
        if(CoinModelImpl.todayEarned("create_intro")) return
        ApiClient.getClient().updateCoin(Preference.preferenceInstance.readString("username"),Preference.preferenceInstance.readString("guid"),"1","2","create_intro","Create intro video","earned").enqueue(object : Callback<ResponseBean<ProfileModel>> {
            override fun onResponse(
                call: Call<ResponseBean<ProfileModel>>,
                response: Response<ResponseBean<ProfileModel>>
            ) {
                if (response.isSuccessful) {
                    response.body()?.let { res ->
                        if (res.code == 0) {
                            (ctx as ActHome).getCredApi()
                            showEarnCoin("1")
                        }
                    }
                }
            }

            // A failed reward request is dropped without any message to the user.
            override fun onFailure(call: Call<ResponseBean<ProfileModel>>, t: Throwable) {}
        })
    }

}
