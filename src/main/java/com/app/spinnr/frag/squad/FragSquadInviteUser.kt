/*
 * Builds a searchable list of chat partners' usernames, either to invite them to an event or to
 * add them to a squad, and shows it with SquadInviteUserAdapter. The mode and the shared lists
 * live in the companion object, so callers set invite and squad or event before showing the
 * fragment. setup runs from onCreateView: it clears selected and items, fills items and guids from
 * ChatRepo.data, then installs a TextWatcher that copies matching items into data and rebuilds the
 * adapter. Setting the search text to empty runs that watcher, and this is what renders the list.
 */
package com.app.spinnr.frag.squad

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.SquadInviteUserAdapter
import com.app.spinnr.databinding.FragmentFragSquadInviteUserBinding
import com.app.spinnr.frag.chat.ChatRepo
import com.app.spinnr.frag.video.FragCreateVideo
import com.app.spinnr.model.EventsImpl
import com.app.spinnr.model.MessageModel
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.SquadImpl
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.load
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showOptionDialog
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.firestore.ktx.toObject
import com.google.firebase.ktx.Firebase
import java.util.Locale

class FragSquadInviteUser : Fragment() {

    lateinit var binding: FragmentFragSquadInviteUserBinding
    /**
     * The JvmName renames the generated getter so it does not clash with Fragment's own
     * getContext().
     */
    @get:JvmName("getContext_2")
    lateinit var context: ActHome
    /**
     * Set only in invite mode and when the add-video flow finishes; every dismiss goes through the
     * null-safe call.
     */
    var loader: Loader? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFragSquadInviteUserBinding.inflate(inflater, container, false)
        // The host activity must be ActHome, or this cast throws.
        context = requireActivity() as ActHome
        setup()
        return binding.root
    }

    fun setup() {
        binding.back.setOnClickListener {
            context.backPress()
        }
        if (invite) {
            binding.tv1.visibility = View.GONE
            binding.tv2.visibility = View.GONE
            binding.ll.visibility = View.GONE
            binding.event.visibility = View.VISIBLE
        }else{
            binding.tv1.visibility = View.VISIBLE
            binding.tv2.visibility = View.VISIBLE
            binding.ll.visibility = View.VISIBLE
            binding.squad.visibility = View.VISIBLE
        }

        // The companion lists outlive this fragment instance, so the previous selection and
        // candidates are dropped here; data is rebuilt by the watcher instead.
        selected.clear()
        items.clear()

        if (invite){
            loader = showLoader()
            for (i in ChatRepo.data.indices) {
                // A chat qualifies only if its documentID contains the stored username and does
                // not contain "spinny".
                if (ChatRepo.data[i].documentID.contains(Preference.preferenceInstance.readString("username")) && !ChatRepo.data[i].documentID.contains("spinny")) {

                    val db = Firebase.firestore
                    // Starts one asynchronous query per qualifying chat, so users enter items in
                    // the order the queries finish, not in ChatRepo order.
                    db.collection("spinnr-chat/${ChatRepo.data[i].documentID}/messages/")
                        .get()
                        .addOnSuccessListener { querySnapshot ->
                            // Only offer chats that have not received this event yet
                            var contains = false
                            // A chat counts as already invited when any of its messages has text
                            // equal to the event title, and then its user is skipped.
                            for (document in querySnapshot.documents) {
                                val message = document?.toObject<MessageModel>()
                                if (message?.text == event?.title){
                                    contains = true
                                }
                            }
                            if (!contains) {
                                var guid = ""
                                // The guid comes from the member whose username matches the chat's
                                // username(); the last match wins, and it stays "" if none match.
                                // membersDetail must be non-null or the `!!` throws.
                                for (j in 0 until ChatRepo.data[i].membersDetail?.size!!) {
                                    if (ChatRepo.data[i].membersDetail?.get(j)?.username == ChatRepo.data[i].username()) {
                                        guid = ChatRepo.data[i].membersDetail?.get(j)?.guid!!
                                    }
                                }

                                items.add(ChatRepo.data[i].username())
                                guids[ChatRepo.data[i].username()] = guid
                                // Clearing the search text reruns the watcher, so the user just
                                // added appears without typing.
                                binding.edtSearchCity.setText("")
                            }
                        }
                        .addOnCompleteListener {
                            // Runs after the first query finishes, whether it succeeded or failed;
                            // queries that finish later still add users and refresh the list.
                            loader?.dismiss()
                            binding.edtSearchCity.setText("")
                        }
                }
                // On the last index, the empty-state view is set one second later from the
                // filtered data; the loader is closed right away, without waiting for the queries.
                if (ChatRepo.data.size - 1 == i) {
                    postDelayed({
                        binding.noData.visibility = if (data.size == 0) View.VISIBLE else View.GONE
                    }, 1000)
                    loader?.dismiss()
                }
            }
            // With no chats the loop never runs, so the empty state is shown here.
            if (ChatRepo.data.isEmpty()) {
                loader?.dismiss()
                binding.noData.visibility = View.VISIBLE
            }
        }else {
            for (i in ChatRepo.data.indices) {
                if (ChatRepo.data[i].documentID.contains(Preference.preferenceInstance.readString("username")) && !ChatRepo.data[i].documentID.contains("spinny")) {

                    var isSquadMember = false

                    if (!invite) {
                        // Squad mode needs squad to be set; any user whose username is already in
                        // squad.membersDetail is left out.
                        for (j in 0 until squad!!.membersDetail.size) {
                            if (squad!!.membersDetail[j].username == ChatRepo.data[i].username()) {
                                isSquadMember = true
                            }
                        }
                    }

                    if (!isSquadMember || invite) {
                        var guid = ""
                        for (j in 0 until ChatRepo.data[i].membersDetail?.size!!) {
                            if (ChatRepo.data[i].membersDetail?.get(j)?.username == ChatRepo.data[i].username()) {
                                guid = ChatRepo.data[i].membersDetail?.get(j)?.guid!!
                            }
                        }

                        items.add(ChatRepo.data[i].username())
                        guids[ChatRepo.data[i].username()] = guid
                    }
                }
            }
        }

        binding.img.load("https://media.example/support/empty-background.png", centerCrop = true)
        binding.rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // The filter trims the query and matches substrings with Locale.ROOT upper-casing.
        // Example: items ["Alex", "max"] and input " ax " give "AX"; "ALEX" does not contain it,
        // "MAX" does, so data becomes ["max"].
        binding.edtSearchCity.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                data.clear()
                for (i in items.indices) {
                    if (items[i].uppercase(Locale.ROOT).contains(s.toString().trim().uppercase(Locale.ROOT))) {
                        data.add(items[i])
                    }
                }
                Log.e("423u5", "DATA SIZE " + data.size)

                // A new adapter is created on every text change instead of the old one being
                // notified.
                binding.rv.adapter = SquadInviteUserAdapter(this@FragSquadInviteUser)

                if (data.size == 0) {
                    binding.noData.visibility = View.VISIBLE
                } else {
                    binding.noData.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Squad-mode items are filled synchronously, so this empty setText renders them now; in
        // invite mode the query callbacks do it.
        if (!invite) {
            binding.edtSearchCity.setText("")
        }

        binding.cityClear.setOnClickListener {
            binding.edtSearchCity.setText("")
            context.hideKeyboard()
        }

        binding.cancel.setOnClickListener {
            // Creating a squad requires a profile video; without vidlink the user is offered "Add
            // Video", which the callback reports as 1.
            if (ProfileModel.profileData().vidlink == null) {
                showOptionDialog("Video profile needed", "Sorry, you need at least 1 video in your profile to interact with our members.", "Cancel", "Add Video") {
                    if (it == 1) {
                        val videoFragment = FragCreateVideo { _, _ ->
                            loader = showLoader()
                            // After the video is recorded, the profile is refreshed, the media is
                            // merged, and the profile is refreshed again before the app navigates
                            // to squad creation.
                            context.updateProfileData {
                                context.concatMedia {
                                    context.updateProfileData {
                                        loader?.dismiss()
                                        context.navigateTo(FragCreateSquad())
                                    }
                                }
                            }
                        }
                        val bundle = Bundle()
                        bundle.putString("category", "P")
                        videoFragment.arguments = bundle
                        context.navigateTo(videoFragment)
                    }
                }
            } else {
                context.also {
                    it.navigateTo(FragCreateSquad())
                }
            }
        }
    }

    /**
     * Static state shared with whatever opens this screen; it keeps its values between visits
     * until setup clears selected and items.
     */
    companion object {
        var data: MutableList<String> = ArrayList()
        var items: MutableList<String> = ArrayList()
        var squad: SquadImpl? = null
        var event: EventsImpl.EventsModel? = null

        var selected: MutableList<String> = ArrayList()
        /**
         * Maps each listed username to its member guid; the LinkedHashMap keeps insertion order.
         */
        var guids: MutableMap<String, String> = LinkedHashMap()

        var isInfo = false
        var invite = false
    }
}
