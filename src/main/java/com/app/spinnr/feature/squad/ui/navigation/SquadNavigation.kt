/*
 * Opens the profile bottom sheet for a username passed under the "username" argument; the reserved
 * names "everyone" and "spinny" open nothing.
 */
package com.app.spinnr.feature.squad.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.app.spinnr.frag.BottomSheetDialogViewProfile

object SquadNavigation {
    fun navigateToProfile(fragment: Fragment, username: String) {
        if (username != "everyone" && username != "spinny") {
            // go to profile view, if the user is not EVERYONE or Spinny
            val fragmentBottom = BottomSheetDialogViewProfile()
            val bundle = Bundle()
            bundle.putString("username", username)
            fragmentBottom.arguments = bundle
            // The sheet is shown on the fragment's child manager, so it belongs to that fragment.
            fragmentBottom.show(fragment.childFragmentManager, "null")
        }
    }
}
