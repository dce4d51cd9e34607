/*
 * Shows the squad members handed to the constructor, with a search bar that narrows them by
 * username. The given list stays untouched as the source, while a second working list feeds the
 * adapter. Each text change rebuilds the working list from the source and installs a new adapter.
 * The header views and the search row swap visibility, so only one of them shows at a time.
 */
package com.app.spinnr.frag.squad

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.SquadMemberAdapter
import com.app.spinnr.databinding.FragSquadMemberBinding
import com.app.spinnr.model.SquadMemberDetail
import com.app.spinnr.util.load

class FragSquadMember() : Fragment() {

    /**
     * Full member list. The filter always reads from here, so clearing the query brings every
     * member back.
     */
    private var raw: MutableList<SquadMemberDetail> = ArrayList()

    constructor(raw: MutableList<SquadMemberDetail>) : this() {
        this.raw = raw
    }

    private lateinit var binding: FragSquadMemberBinding
    /**
     * Set on first inflation, so a later onCreateView returns the existing view instead of running
     * setup again.
     */
    private var loaded = false
    private lateinit var ctx: ActHome
    /**
     * Members currently shown; starts as a copy of raw.
     */
    private var items: MutableList<SquadMemberDetail> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuse the already inflated view when the fragment is shown again
        if (loaded)
            return binding.root
        loaded = true
        binding = FragSquadMemberBinding.inflate(inflater, container, false)
        ctx = requireActivity() as ActHome
        setup()
        return binding.root
    }

    private fun setup() {

        binding.noCollection.load("https://tutorials.squadapp.example/support/empty-background.png", centerCrop = true)

        binding.back.setOnClickListener { ctx.backPress() }

        items.addAll(raw)
        binding.rv.adapter = SquadMemberAdapter(ctx, items)

        // Hides the title bar and shows the search row in its place.
        binding.filter.setOnClickListener {
            binding.filter.visibility = View.GONE
            binding.title.visibility = View.GONE
            binding.back.visibility = View.GONE
            binding.filterLL.visibility = View.VISIBLE
            binding.filterEdt.requestFocus()
            // Give the field time to gain focus before showing the keyboard
            binding.filterEdt.postDelayed({
                val imm: InputMethodManager =
                    ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(binding.filterEdt, 0)
            }, 250)
        }
        binding.filterClose.setOnClickListener {
            // Clearing the text fires afterTextChanged, which refills items with the whole raw
            // list before the search row is hidden.
            binding.filterEdt.setText("")
            binding.filter.visibility = View.VISIBLE
            binding.title.visibility = View.VISIBLE
            binding.back.visibility = View.VISIBLE
            binding.filterLL.visibility = View.GONE
            ctx.hideKeyboard()
        }
        binding.filterEdt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                items.clear()
                // The match is case-sensitive, so "Al" keeps "Alex" but drops "alex". An empty or
                // all-space query keeps every name, because any string contains the empty string.
                items.addAll(raw.filter { it.username.contains(s?.trim().toString(), false) })
                binding.rv.adapter = SquadMemberAdapter(ctx, items)
                // The empty-result message shows only when nothing matches.
                binding.noData.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }
}
