/*
 * Shows a list of all squads. The view is inflated only once. About 400 ms later, setup warns if
 * the device is offline, wires up the back button and fills the list by firing a listener held in
 * the companion object. Any code that can reach that field can fire it again to rebuild the
 * adapter.
 */
package com.app.spinnr.frag.squad

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.SquadAllAdapter
import com.app.spinnr.databinding.FragSquadAllBinding
import com.app.spinnr.listener.CompleteListener
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showSnackBar

class FragSquadAll : Fragment() {

    companion object {
        /**
         * Shared by every instance. It is set in setup and cleared in onDestroy.
         */
        var listener: CompleteListener? = null
    }

    private lateinit var ctx: Context
    private lateinit var binding: FragSquadAllBinding
    private var loaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A later onCreateView returns the first binding instead of inflating again, so setup is
        // not scheduled twice.
        if (loaded) return binding.root else loaded = true
        binding = FragSquadAllBinding.inflate(
            inflater,
            container,
            false
        )
        ctx = requireContext()
        postDelayed({
            // The isAdded check skips setup if the fragment was detached during the delay, since
            // getString would fail then.
            if (isAdded) setup()
        }, 400)
        return binding.root
    }

    private fun setup() {
        if (netNotConnected()) showSnackBar(getString(R.string.no_internet))
        listener = CompleteListener {
            binding.rv.adapter = SquadAllAdapter(ctx)
        }
        binding.back.setOnClickListener {
            (ctx as ActHome).backPress()
        }
        // Fired right away so the adapter is set on the first setup.
        listener?.onComplete()
    }

    override fun onDestroy() {
        listener = null
        super.onDestroy()
    }

    override fun onResume() {
        if (netNotConnected()) showSnackBar(getString(R.string.no_internet))
        super.onResume()
    }
}
