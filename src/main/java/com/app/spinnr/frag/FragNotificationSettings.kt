/*
 * Shows the user's notification toggles as a list, with a built-in "Push Notifications" master row
 * put in front of the cached settings at index 0. Flipping the master row copies its state to
 * every other row. Flipping a single row turns the master on when all the other rows are on, and
 * off when none are. After a toggle, the IDs of the enabled rows are posted to the server. On a
 * successful reply, the rows (without the master) are cached again and notificationSettingUpdate
 * gets a flag for the kind of row that changed.
 */
package com.app.spinnr.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.adapter.NotificationSettingAdapter
import com.app.spinnr.databinding.FragNotificationSettingsBinding
import com.app.spinnr.listener.ItemSelectListener
import com.app.spinnr.model.NotificationSettingImpl
import com.app.spinnr.model.NotificationSettingModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.notificationSettingUpdate
import com.app.spinnr.util.Preference
import com.app.spinnr.util.showSnackBar
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragNotificationSettings : Fragment() {
    private lateinit var binding: FragNotificationSettingsBinding
    /**
     * Index 0 is always the master row built in setup, and indices 1 and up are the cached setting
     * rows, so the listener's subList(1, …) calls depend on this layout.
     */
    private val data = mutableListOf<NotificationSettingModel>()
    private lateinit var adapter: NotificationSettingAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragNotificationSettingsBinding.inflate(inflater, container, false)

        setup()
        return binding.root
    }

    private fun setup() {
        // The list is a fragment field, so it is cleared first; otherwise a recreated view would
        // add the rows and the header a second time.
        data.clear()
        data.addAll(NotificationSettingImpl.getResponse().data)

        /**put push notification head*/
        data.add(
            0, NotificationSettingModel(
            "", "Push Notifications", "", Preference.preferenceInstance
                .readString("notification_all") == "ON"
        )
        )

        // The listener reads data[position].enable as the row's current state; it does not flip
        // the value itself.
        adapter = NotificationSettingAdapter(layoutInflater, data, ItemSelectListener { position ->
                try {
                    if (position == 0) {
                        // Copies the master state down, e.g. master now off with rows 1..3
                        // present: all three become disabled and the preference is written "OFF".
                        for (index in 1 until data.size)
                            data[index].enable = data[position].enable

                        val allNotificationPref = if (!data[position].enable) "OFF" else "ON"
                        Preference.preferenceInstance.writeString("notification_all", allNotificationPref)

                        adapter.notifyItemRangeChanged(1, data.size)
                    } else {
                        // Counts the enabled rows other than the master. With 3 such rows all on
                        // and the master off, the master is switched on; with 0 on and the master
                        // on, it is switched off; any mix in between leaves the master alone.
                        val selectedCount = data.subList(1, data.size).count { it.enable }
                        if (selectedCount == data.size - 1 && !data[0].enable) {
                            data[0].enable = true

                            adapter.notifyItemChanged(0)

                            Preference.preferenceInstance.writeString("notification_all", "ON")
                        } else if (selectedCount == 0 && data[0].enable) {
                            data[0].enable = false
                            Preference.preferenceInstance.writeString("notification_all", "OFF")

                            adapter.notifyItemChanged(0)
                        }
                    }

                    // The flag is 0 for the master row, 1 or 2 for rows whose type is "23" or
                    // "26", and -1 otherwise; it reaches notificationSettingUpdate only after the
                    // server accepts the save.
                    val flag = when {
                        position == 0 -> 0
                        data[position].type == "23" -> 1
                        data[position].type == "26" -> 2
                        else -> -1
                    }
                    // Any exception thrown in this block is swallowed, so a failure here means no
                    // save is sent.
                    saveToServer(flag)
                } catch (e: Exception) {
                }
        }
        )
        binding.rv.adapter = adapter
    }

    /**
     * The body carries username and guid from preferences, plus the enabled rows' IDs. The master
     * row's empty pushnotificationId, and any "-1" ID, are filtered out, so only real settings are
     * sent.
     */
    private fun saveToServer(flag: Int) {
        ApiClient.getClient()
            .postSaveUserNotificationSettings(
                SaveNotificationSettingBody(
                    Preference.preferenceInstance
                        .readString("username"),
                    Preference.preferenceInstance
                        .readString("guid"),
                    data.filter { it.enable && it.pushnotificationId != "-1" && it.pushnotificationId != "" }
                        .map { it.pushnotificationId }
                        .toMutableList()
                )
            )
            .enqueue(object : Callback<ResponseBean<JsonElement>> {
                override fun onResponse(
                    call: Call<ResponseBean<JsonElement>>,
                    response: Response<ResponseBean<JsonElement>>
                ) {
                    // Only code 1 counts as success. The cached copy excludes the master row,
                    // because setup rebuilds that row from the "notification_all" preference.
                    if (response.body()?.code == 1) {
                        NotificationSettingImpl(
                            "0",
                            data.subList(1, data.size),
                            ""
                        ).saveResponse()

                        notificationSettingUpdate(flag)
                    } else
                        showSnackBar(this@FragNotificationSettings, response.body()?.msg.toString())
                }

                // A snackbar is shown only when the device has no connection; other transport
                // failures are silent.
                override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
                    if (netNotConnected(this@FragNotificationSettings))
                        showSnackBar(this@FragNotificationSettings, App.getStr(R.string.no_internet))
                }
            })
    }

    /**
     * Request body for the save call; notification_types holds the enabled pushnotificationId
     * values.
     */
    data class SaveNotificationSettingBody(
        val username: String,
        val guid: String,
        val notification_types: List<String>,
    )
}
