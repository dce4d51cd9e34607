/*
 * Shows pending squad requests in a vertical list and warns with a snackbar when the network is
 * down, both at setup and on each resume. A static listener lets other code ask this screen to
 * refresh. Each call builds a new request adapter and shows the empty message when
 * SquadRepo.request has no entries. The listener is set during setup and cleared when the fragment
 * is destroyed.
 */
package com.app.spinnr.frag.squad

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.SquadRequestAdapter
import com.app.spinnr.databinding.FragSquadRequestBinding
import com.app.spinnr.listener.CompleteListener
import com.app.spinnr.util.Loader
import com.app.spinnr.util.load
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showSnackBar

class FragSquadRequest() : Fragment() {

    private lateinit var binding: FragSquadRequestBinding
    private var loaded = false
    private lateinit var ctx: ActHome
    private var loader: Loader? = null
    private lateinit var adapter: SquadRequestAdapter

    companion object {
        /**
         * Held in the companion, so it outlives any one instance until onDestroy sets it to null.
         */
        var listener: CompleteListener? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuse the already inflated view when the fragment is shown again
        if (loaded)
            return binding.root
        loaded = true
        ctx = requireContext() as ActHome
        binding = FragSquadRequestBinding.inflate(inflater, container, false)
        setup()
        return binding.root
    }

    private fun setup() {
        binding.back.setOnClickListener {
            // Block repeated taps while navigating back
            binding.back.isEnabled = false
            // The button is enabled again after 500 ms.
            postDelayed({ binding.back.isEnabled = true }, 500)
            ctx.backPress()
        }

        prepareRequest()

        if (netNotConnected())
            showSnackBar(getString(R.string.no_internet))

        binding.noCollection.load("https://tutorials.squadapp.example/support/empty-background.png", centerCrop = true)
    }

    private fun prepareRequest() {
        binding.requestList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Each completion swaps in a fresh adapter rather than updating the current one, then
        // checks again whether the list is empty.
        listener = CompleteListener {
            binding.requestList.adapter = SquadRequestAdapter(requireContext(), layoutInflater)
            binding.noRequest.visibility = if (SquadRepo.request.isEmpty()) View.VISIBLE else View.GONE
        }
        adapter = SquadRequestAdapter(requireContext(), layoutInflater)
        binding.requestList.adapter = adapter
        // Runs the refresh once right away, so the empty message matches the repository on first
        // display.
        listener?.onComplete()
    }

    override fun onDestroy() {
        // Drops the shared reference so the callback, which holds this fragment's views, is not
        // kept after the fragment is destroyed.
        listener = null
        super.onDestroy()
    }

    override fun onResume() {
        if (netNotConnected())
            showSnackBar(getString(R.string.no_internet))
        super.onResume()
    }

}
