/*
 * Shows, in a bottom sheet, who reacted to one Firestore document and with which emoji, using a
 * username-to-emoji map and that document's path. onCreateView builds matching lists of usernames
 * and emojis, then a category row of distinct emojis with "All" first. onSelect rebuilds the user
 * list for one chosen category. Both paths skip blank entries and put the current user first. One
 * click listener, given to both adapters, clears the current user's reaction on the document and
 * closes the sheet.
 */
package com.app.spinnr.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.spinnr.R
import com.app.spinnr.adapter.ReactUserAdapter
import com.app.spinnr.adapter.ReactUserCategoryAdapter
import com.app.spinnr.databinding.ReactedUserBinding
import com.app.spinnr.util.Preference
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

class ReactedUser(var frag: Fragment, val users: kotlin.collections.Map<String, String>, val path: String) :
    BottomSheetDialogFragment() {

    private lateinit var binding: ReactedUserBinding

    /**
     * Sets the current user's "reaction.<username>" field to an empty string rather than removing
     * it. Blank values are skipped when the lists are built, so that user drops out of the sheet.
     */
    private val clcikListenrer = View.OnClickListener {
        Firebase.firestore.document(path)
            .update("reaction.${Preference.preferenceInstance.readString("username")}", "")
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = ReactedUserBinding.inflate(inflater, container, false)
        val reactedUsers = ArrayList<String>()
        val reactedUsersEmoji = ArrayList<String>()
        // Usernames and emojis are kept in two lists at matching indexes; every later move must be
        // applied to both lists.
        users.forEach { (k, v) ->
            if (k.isNotBlank() && v.isNotBlank()) {
                reactedUsers.add(k)
                reactedUsersEmoji.add(v)
            }
        }
        // Show the current user's reaction first
        if (reactedUsers.contains(Preference.preferenceInstance.readString("username"))) {
            val i = reactedUsers.indexOf(Preference.preferenceInstance.readString("username"))
            // removeAt returns the moved item, so each list is shifted by the same single step and
            // stays aligned.
            reactedUsers.add(0, reactedUsers.removeAt(i))
            reactedUsersEmoji.add(0, reactedUsersEmoji.removeAt(i))
        }

        // Each distinct emoji gets its count; for example, emojis [x, x, y] give (x,2) and (y,1),
        // which sort to x first.
        var categories = ArrayList<Stub>()
        for (emoji in reactedUsersEmoji.toMutableSet()) {
            var tempCount = 0
            for (userEmoji in reactedUsersEmoji)
                if (userEmoji == emoji)
                    tempCount++
            categories.add(Stub(emoji, tempCount))
        }
        if (categories.size > 1)
            categories.sortByDescending { it.z }

        // "All" is added after sorting at index 0, so it always leads the category row; its count
        // is never compared.
        categories.add(0, Stub("All", Integer.MAX_VALUE))
        binding.category.adapter =
            ReactUserCategoryAdapter(requireContext(), this, categories.map { it.a }
                .toMutableList(), reactedUsersEmoji, clcikListenrer)
        binding.options.adapter =
            ReactUserAdapter(requireContext(), frag, reactedUsers, reactedUsersEmoji, clcikListenrer)
        return binding.root
    }

    /**
     * The filter is on emoji value, or no filter when "All" is passed; the result replaces the
     * list adapter each time.
     */
    fun onSelect(a: String) {
        var temp_users = ArrayList<String>()
        var temp_emojis = ArrayList<String>()
        users.forEach { (k, v) ->
            if (k.isNotBlank() && v.isNotBlank() && (v == a || a == "All")) {
                temp_users.add(k)
                temp_emojis.add(v)
            }
        }
        if (temp_users.contains(Preference.preferenceInstance.readString("username"))) {
            val i = temp_users.indexOf(Preference.preferenceInstance.readString("username"))
            temp_users.add(0, temp_users.removeAt(i))
            temp_emojis.add(0, temp_emojis.removeAt(i))
        }
        binding.options.adapter =
            ReactUserAdapter(requireContext(), frag, temp_users, temp_emojis, clcikListenrer)
    }

    /** Used when the system recreates the sheet. Its users and screen are gone then, so it closes. */
    constructor() : this(Fragment(), emptyMap(), "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        if (savedInstanceState != null) dismiss()
    }

    data class Stub(val a: String, val z: Int)

}
