/*
 * Bottom sheet offering to try Spinny in chat, opening fully expanded with a peek height taken
 * from the context's height(). Tapping the button closes the sheet and writes the welcome squad
 * id, a false event flag and an empty name into FragSquadChat's shared fields. It then moves the
 * host ActHome to a new FragSquadChat whose arguments repeat the id and name and set forSpinny.
 */
package com.app.spinnr.frag

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.DialogSpinnyInChatBinding
import com.app.spinnr.frag.squad.FragSquadChat
import com.app.spinnr.helper.Constant
import com.app.spinnr.util.height
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomSheetSpinny : BottomSheetDialogFragment() {

    private lateinit var binding: DialogSpinnyInChatBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogSpinnyInChatBinding.inflate(inflater, container, false)
        setup()
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Starting expanded with a peek height this tall keeps the sheet from resting half-open.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.peekHeight = requireContext().height()
        return dialog
    }

    private fun setup() {
        binding.tvTrySpinny.setOnClickListener {
            dismiss()
            // Disabling the button stops a second tap from pushing another chat screen while the
            // sheet closes.
            binding.tvTrySpinny.isEnabled = false
            // These shared fields are set before the chat fragment is created, alongside the same
            // values in its arguments.
            FragSquadChat.squadId = Constant.WELCOME_SQUAD_ID
            FragSquadChat.event = false
            FragSquadChat.squadName = ""
            (context as ActHome).navigateTo(FragSquadChat().apply {
                val bundle = Bundle()
                bundle.putString("id", Constant.WELCOME_SQUAD_ID)
                bundle.putString("name", "")
                bundle.putBoolean("forSpinny", true)
                arguments = bundle
            })
        }
    }

}
