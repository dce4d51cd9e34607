/*
 * Lists squads to pick from, filters them with a search box, and offers to create a new squad.
 * State lives in the companion object and is shared by all instances. items holds the squads
 * allowed by the current mode, data holds the filtered and sorted subset, and event must be set
 * before the view is created. setup runs on every onCreateView. It rebuilds items from
 * SquadRepo.data, and the text watcher then recomputes data and attaches a new
 * SquadInviteGroupAdapter on every text change. Clearing the search box at the end triggers that
 * watcher once, which fills the list when the screen opens.
 */
package com.app.spinnr.frag.squad

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.SquadInviteGroupAdapter
import com.app.spinnr.databinding.FragmentFragSquadInviteGroupBinding
import com.app.spinnr.frag.video.FragCreateVideo
import com.app.spinnr.helper.Constant
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.SquadImpl
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.load
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showOptionDialog

class FragSquadInviteGroup : Fragment() {

    lateinit var binding: FragmentFragSquadInviteGroupBinding
    /**
     * Renames the JVM getter so this property's getContext does not clash with
     * Fragment.getContext().
     */
    @get:JvmName("getContext_2")
    lateinit var context: ActHome

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFragSquadInviteGroupBinding.inflate(inflater, container, false)
        context = requireActivity() as ActHome
        setup()
        return binding.root
    }

    fun setup() {
        // Event mode labels the button "Okay" and hides the two text views and the ll container.
        if (event) {
            binding.save.text = "Okay"
            binding.tv1.visibility = View.GONE
            binding.tv2.visibility = View.GONE
            binding.ll.visibility = View.GONE
        } else {
            binding.save.text = "Next"
        }
        binding.back.setOnClickListener {
            context.backPress()
        }

        // Cleared first so that showing the view again does not add duplicate squads.
        items.clear()

        // Welcome and support squads are never offered; for events only the user's own squads are listed
        if (event) {
            for (i in 0 until SquadRepo.data.size) {
                if (SquadRepo.data[i].squadid != Constant.WELCOME_SQUAD_ID && SquadRepo.data[i].squadid != Constant.SUPPORT_SQUAD_ID) {
                    // In event mode, only squads whose username equals the stored "username"
                    // preference are kept.
                    if (SquadRepo.data[i].username == Preference.preferenceInstance.readString(
                            "username"
                        )
                    ) {
                        items.add(SquadRepo.data[i])
                    }
                }
            }
        } else {
            for (i in 0 until SquadRepo.data.size) {
                if (SquadRepo.data[i].squadid != Constant.WELCOME_SQUAD_ID && SquadRepo.data[i].squadid != Constant.SUPPORT_SQUAD_ID) {
                    items.add(SquadRepo.data[i])
                }
            }
        }


        binding.img.load("https://tutorials.example/support/empty-background.png", centerCrop = true)

        binding.rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        binding.edtSearchCity.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The match is a case-insensitive substring test on the trimmed text, so " run "
                // matches "Morning Runners", and empty text matches every item.
                data.clear()
                for (i in 0 until items.size) {
                    if (items[i].detail.name.lowercase().contains(s.toString().trim().lowercase())) {
                        data.add(items[i])
                    }
                }
                if (data.size > 1) data.sortBy { it.detail.name.lowercase() }

                // A fresh adapter is built for each change and receives this fragment rather than
                // a list.
                binding.rv.adapter = SquadInviteGroupAdapter(this@FragSquadInviteGroup)
                // When nothing matches, the save button is hidden and the no-data view is shown.
                binding.save.visibility = if (data.size == 0) View.GONE else View.VISIBLE

                if (data.size == 0) {
                    binding.noData.visibility = View.VISIBLE
                } else {
                    binding.noData.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        // Setting the text fires afterTextChanged, which fills data and the list on first display.
        binding.edtSearchCity.setText("")
        binding.cityClear.setOnClickListener {
            binding.edtSearchCity.setText("")
            context.hideKeyboard()
        }

        // Shared by the nested callbacks below, so the loader shown after recording can be
        // dismissed once the last step finishes.
        var loader: Loader? = null


        // Creating a squad requires a profile video; offer to record one first
        binding.cancel.setOnClickListener {
            // A null vidlink means the profile has no video, so the user is prompted to record one
            // instead of going straight to squad creation.
            if (ProfileModel.profileData().vidlink == null) {
                showOptionDialog(
                    "Video profile needed",
                    "Sorry, you need at least 1 video in your profile to interact with our members.",
                    "Cancel",
                    "Add Video"
                ) {
                    // Only a result of 1 opens the video recorder, with category "P" passed in its
                    // arguments.
                    if (it == 1) {
                        context.navigateTo(
                            FragCreateVideo { path, thumb ->
                                loader = showLoader()
                                // Each step starts inside the previous one's callback, in this
                                // order: refresh the profile, join the media, refresh again, then
                                // dismiss the loader and open FragCreateSquad.
                                context.updateProfileData {
                                    context.concatMedia {
                                        context.updateProfileData {
                                            loader?.dismiss()
                                            context.navigateTo(FragCreateSquad())
                                        }
                                    }
                                }

                            }.apply {
                                arguments = Bundle().apply { putString("category", "P") }
                            }
                        )
                    }
                }
                // Returning here skips the direct navigation below while the dialog is handled.
                return@setOnClickListener

            }
            context.navigateTo(FragCreateSquad())
        }
    }


    /**
     * Held in the companion, so these lists and the flag outlive any single fragment instance and
     * are shared across them.
     */
    companion object {
        var data = mutableListOf<SquadImpl>()
        var items = mutableListOf<SquadImpl>()
        var event: Boolean = false
    }

}
