/*
 * Lets the user choose a light, dark or system theme and marks the current choice from the
 * "appTheme" preference. onCreateView reads the night-mode bits of the configuration, inflates the
 * layout, tells ActHome which screen is showing, and then calls setup to build the option list and
 * its adapter. A click saves the choice under "appTheme", sets AppCompatDelegate's default night
 * mode and recreates the activity, so the screen rebuilds and reads the saved value again.
 */
package com.app.spinnr.frag.theme

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.ThemeOptionAdapter
import com.app.spinnr.databinding.FragChangeThemeBinding
import com.app.spinnr.model.ThemeTypeModel
import com.app.spinnr.util.Preference
import kotlin.properties.Delegates

class FragChangeTheme : Fragment() {
    private lateinit var binding: FragChangeThemeBinding
    private lateinit var mContext: Context
    private val TAG = FragChangeTheme::class.java.simpleName

    private var profileOptionAdapter: ThemeOptionAdapter? = null
    private var profileItemList = ArrayList<ThemeTypeModel>()
    /**
     * Delegates.notNull throws if either value is read before onCreateView assigns it.
     */
    private var currentNightMode: Int by Delegates.notNull()
    private var lightMode: Boolean by Delegates.notNull()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mContext = requireContext()
        // The mask keeps only the night bits: uiMode 0x11 masked with 0x30 gives 0x10
        // (UI_MODE_NIGHT_NO), so lightMode is true; 0x21 gives 0x20, so it is false.
        currentNightMode = mContext.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK
        lightMode = currentNightMode in listOf(Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_TYPE_UNDEFINED)
        binding = FragChangeThemeBinding.inflate(inflater, container, false)

        (mContext as ActHome).changeUi(FragChangeTheme())

        profileItemList.clear()
        setup()
        return binding.root
    }

    private fun setup() {
        // The reads use different defaults, so a missing key reads as "systemDefault" for the
        // first and third flags and marks only the system option. A stored "night" marks only
        // dark, and any other stored value, such as "light", marks only light.
        profileItemList = arrayListOf(
            ThemeTypeModel(
                getString(R.string.light_theme),
                Preference.preferenceInstance.readString("appTheme", "systemDefault") != "systemDefault" && Preference.preferenceInstance.readString("appTheme", "night") != "night"
            ),
            ThemeTypeModel(
                getString(R.string.dark_theme),
                if(Preference.preferenceInstance.readString("appTheme", "systemDefault") == "systemDefault") false else Preference.preferenceInstance.readString("appTheme", "night") == "night"
            ),
            ThemeTypeModel(
                getString(R.string.system_theme),
                (Preference.preferenceInstance.readString("appTheme", "systemDefault") == "systemDefault")
            )
        )
        // The adapter receives the freshly built list, and clickListener handles a tap on an
        // option.
        profileOptionAdapter = ThemeOptionAdapter(mContext, profileItemList)
        profileOptionAdapter!!.setOnRecyclerViewItemClickListener(clickListener)
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        binding.listThemes.layoutManager = layoutManager
        binding.listThemes.adapter = profileOptionAdapter
    }

    /**
     * Options are matched by their displayed title rather than by position, so these strings must
     * match the titles built in setup; a title that matches none does nothing. Each branch writes
     * a value that setup reads, and the recreate applies the new night mode.
     */
    private val clickListener = object : ThemeOptionAdapter.OnRecyclerViewItemClickListener {
        override fun onItemClicked(rvPosition: Int, title: String) {
            if (title == getString(R.string.light_theme)) {
                Preference.preferenceInstance.writeString("appTheme", "light")
                Log.i(TAG, "onItemClicked: Light Mode Selected")
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                requireActivity().recreate();
            } else if (title == getString(R.string.dark_theme)) {
                Preference.preferenceInstance.writeString("appTheme", "night")
                Log.i(TAG, "onItemClicked: Dark Mode Selected")
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                requireActivity().recreate();
            } else if (title == getString(R.string.system_theme)) {
                Preference.preferenceInstance.writeString("appTheme", "systemDefault")
                Log.i(TAG, "onItemClicked: System Theme Selected")
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                requireActivity().recreate();
            }
        }
    }

}
