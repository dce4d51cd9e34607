/*
 * Builds the account settings screen: a vertical list of option rows plus a logout button, with
 * each row routed by its title text to navigation, a confirmation dialog or a network request.
 * onCreateView binds the adapter to profileItemList and then fills that list in setup. Tapping a
 * row goes through clickListener, which may open dialogs that end in disabledAccount,
 * deleteAccount or updateEmail(email). Those requests share the single loader field, and a success
 * code of 0 either logs the user out or rebuilds the list. The email dialog and the delete-reason
 * dialog are plain Dialog objects sized to a fraction of the screen width.
 */
package com.app.spinnr.frag

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.spinnr.App
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.adapter.ProfileOptionAdapter
import com.app.spinnr.databinding.DialogDeleteAccountReasonBinding
import com.app.spinnr.databinding.DialogUpdateEmailBinding
import com.app.spinnr.databinding.FragManageAccountBinding
import com.app.spinnr.frag.theme.FragChangeTheme
import com.app.spinnr.model.ProfileItemsModel
import com.app.spinnr.model.ProfileModel
import com.app.spinnr.model.TopicModel
import com.app.spinnr.model.TopicModelImpl
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseBean
import com.app.spinnr.service.ResponseMessage
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.logout
import com.app.spinnr.util.netNotConnected
import com.app.spinnr.util.postDelayed
import com.app.spinnr.util.showLoader
import com.app.spinnr.util.showMessage
import com.app.spinnr.util.showOptionDialog
import com.app.spinnr.util.showSnackBar
import com.app.spinnr.util.width
import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragManageAccount : Fragment() {

    /**
     * Assigned in onCreateView, so setup, addDataToList and the request callbacks must not run
     * before it.
     */
    private lateinit var binding: FragManageAccountBinding
    private var profileOptionAdapter: ProfileOptionAdapter? = null
    /**
     * One list object for the fragment's lifetime; setup clears and refills it, so rows are never
     * duplicated across calls.
     */
    private val profileItemList = ArrayList<ProfileItemsModel>()
    private lateinit var mContext: Context
    /**
     * Shared by all three requests; each holds the Loader from its most recent showLoader call,
     * and every callback dismisses whatever it holds.
     */
    private var loader: Loader? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mContext = requireContext()
        binding = FragManageAccountBinding.inflate(inflater, container, false)
        (mContext as ActHome).changeUi(FragManageAccount())
        // addDataToList runs before setup, so the adapter is created around this list while it is
        // still empty, and setup then fills that same list object.
        profileItemList.clear()
        addDataToList()
        setup()
        return binding.root
    }

    private fun setup() {
        profileItemList.clear()
        profileItemList.add(ProfileItemsModel(0, mContext.resources.getString(R.string.push_notifications)))
        profileItemList.add(ProfileItemsModel(0, mContext.resources.getString(R.string.change_theme)))
        profileItemList.add(ProfileItemsModel(0, "Update the app"))
        // The Email updates row appears only when the stored email is blank or is the string "0";
        // once updateEmail(email) stores a real address, the next setup call leaves it out.
        if (Preference.preferenceInstance.readString("email").isBlank() || Preference.preferenceInstance.readString(
                "email"
            ) == "0"
        ) {
            profileItemList.add(ProfileItemsModel(0, "Email updates"))
        }
        profileItemList.add(
            ProfileItemsModel(
                0,
                "Pause Account",
                "This hides your profile while you take a break"
            )
        )
        profileItemList.add(ProfileItemsModel(0, mContext.resources.getString(R.string.delete_acount)))
        binding.logout.setOnClickListener {
            // The button is disabled for 500 ms so a quick double tap cannot open two logout
            // dialogs.
            binding.logout.isEnabled = false
            postDelayed({
                binding.logout.isEnabled = true
            }, 500)
            showOptionDialog(
                title = getString(R.string.logout),
                desc = getString(R.string.logout_desc)
            ) {
                // The dialog callback acts only when it receives 1; any other value simply closes
                // the dialog.
                if (it == 1) {
                    logout(mContext)
                }
            }
        }
    }

    /**
     * Creates a new adapter on each call, so calling it again after setup makes the RecyclerView
     * show the refilled list.
     */
    private fun addDataToList() {
        profileOptionAdapter = ProfileOptionAdapter(mContext, profileItemList, 2)
        profileOptionAdapter!!.setOnRecyclerViewItemClickListener(clickListener)
        binding.listAccountsTabs.layoutManager = LinearLayoutManager(
            mContext, LinearLayoutManager.VERTICAL, false
        )
        binding.listAccountsTabs.adapter = profileOptionAdapter
    }

    /**
     * Rows are matched by their title text, not by rvPosition, so a title changed in setup must be
     * changed here too or its row stops responding.
     */
    private val clickListener = object : ProfileOptionAdapter.OnRecyclerViewItemClickListener {
        override fun onItemClicked(rvPosition: Int, title: String) {
            if (title == getString(R.string.push_notifications)) {
                App.appsFlyerEvent("Settings_Push_Notifications")
                (mContext as ActHome).navigateTo(FragNotificationSettings())
            } else if (title == getString(R.string.change_theme)) {
                (mContext as ActHome).navigateTo(FragChangeTheme())
            } else if (title == "Update the app") {
                // Opens a VIEW intent on a store URL so the system chooses the app that handles
                // it.
                val httpIntent = Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=com.app.spinnr")
                )
                startActivity(httpIntent)
            } else if (title == "Email updates") {
                updateEmail()
            } else if (title == getString(R.string.logout)) {
                App.appsFlyerEvent("Settings_Logout")
                showOptionDialog(
                    title = "Logout",
                    desc = "Are you sure you want to logout?",
                    negativeStr = "Cancel",
                    positiveStr = "Logout"
                ) {
                    if (it == 1) {
                        logout(mContext)
                    }
                }
            } else if (title == "Pause Account") {
                App.appsFlyerEvent("Settings_Pause_Account")
                showOptionDialog(
                    title = getString(R.string.pause_account),
                    desc = getString(R.string.disable_account_desc),
                    negativeStr = getString(R.string.cancel),
                    positiveStr = getString(R.string.yes)
                ) {
                    if (it == 1) {
                        disabledAccount()
                    }
                }
            } else if (title == getString(R.string.delete_acount)) {
                App.appsFlyerEvent("Settings_Delete_Account")
                showOptionDialog(
                    title = getString(R.string.delete_account),
                    desc = getString(R.string.delete_account_desc),
                    negativeStr = "Cancel",
                    positiveStr = "Delete"
                ) {
                    // Confirming delete navigates to FragServe; the reason dialog and
                    // deleteAccount in this class are not reached from this branch.
                    if (it == 1) {
                        (mContext as ActHome).navigateTo(FragServe())
                    }
                }
            }
        }
    }

    /**
     * Sends guid, username and status "d" from stored preferences to updateProfile; with no
     * network it shows a message and returns before showLoader runs.
     */
    private fun disabledAccount() {
        if (netNotConnected()) {
            showMessage(getString(R.string.no_internet))
            return
        }
        val params: MutableMap<String, String> = HashMap()
        loader = showLoader()
        params["guid"] = Preference.preferenceInstance.readString("guid")
        params["username"] = Preference.preferenceInstance.readString("username")
        params["status"] = "d"
        ApiClient.client.updateProfile(params)
            .enqueue(object : Callback<ResponseBean<ProfileModel>?> {
                override fun onResponse(
                    call: Call<ResponseBean<ProfileModel>?>,
                    response: Response<ResponseBean<ProfileModel>?>
                ) {
                    loader?.dismiss()
                    if (response.isSuccessful) {
                        val profileModel = response.body()
                        if (profileModel != null) {
                            // A code of 0 ends the session through logout; any other code shows
                            // the server's msg, and a null body only dismisses the loader.
                            if (profileModel.code == 0) {
                                logout(mContext)
                            } else {
                                loader?.dismiss()
                                showMessage(profileModel.msg.toString())
                            }
                        }
                    } else {
                        loader?.dismiss()
                        showMessage(getString(R.string.something_went_wrong))
                    }
                }

                // On a transport failure the throwable's message is shown; a null message is shown
                // as the text "null" because of toString.
                override fun onFailure(call: Call<ResponseBean<ProfileModel>?>, t: Throwable) {
                    loader?.dismiss()
                    showMessage(t.message.toString())
                }
            })
    }

    /**
     * Collects a deletion reason in a dialog that back press and outside taps cannot dismiss, so
     * only the yes and no buttons close it.
     */
    private fun deleteAccountReason() {
        if (netNotConnected()) {
            showMessage(getString(R.string.no_internet))
            return
        }
        val binding = DialogDeleteAccountReasonBinding.inflate(LayoutInflater.from(context))
        val alertDialog = Dialog(requireContext())
        binding.yes.setOnClickListener {
            // deleteAccount starts before the dialog is dismissed; if the reason is blank it
            // reopens this dialog through the message callback.
            deleteAccount(binding.reason.text.toString())
            alertDialog.dismiss()
        }
        binding.no.setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.setCancelable(false)
        alertDialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        alertDialog.setContentView(binding.root)
        // The dialog takes 75% of the width that mContext.width() returns, for example 1080 px
        // becomes 810 px, and its height wraps the content.
        alertDialog.window?.setLayout(((mContext.width()) * 0.75f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        alertDialog.show()
    }

    private fun deleteAccount(reason: String) {
        // A blank or whitespace-only reason sends nothing; the callback given to showMessage calls
        // deleteAccountReason to show a new dialog.
        if (reason.isBlank()) {
            showMessage(getString(R.string.reason_should_net_be_blank)){
                deleteAccountReason()
            }
            return
        }
        loader = showLoader()
        // Wraps the reason in a one-element topic list with type "deletion", together with the
        // stored guid, username and email, and posts it to suggestedTopic.
        val speacialClass = TopicModelImpl(
            guid = Preference.preferenceInstance.readString("guid"),
            username = Preference.preferenceInstance.readString(
                "username"
            ),
            useremail = Preference.preferenceInstance.readString(
                "email"
            ),
            topic = mutableListOf(
                TopicModel(
                    type = "deletion",
                    topic = reason
                )
            )
        )
        ApiClient.client.suggestedTopic(speacialClass).enqueue(object : Callback<ResponseBean<JsonElement>> {
            override fun onResponse(call: Call<ResponseBean<JsonElement>>, response: Response<ResponseBean<JsonElement>>) {
                loader?.dismiss()
                if (response.isSuccessful) {
                    val res = response.body()
                    if (res != null) {
                        // As with pausing, only code 0 logs the user out; other codes show msg,
                        // and an HTTP error shows the generic message.
                        if (res.code == 0) {
                            logout(mContext)
                        } else {
                            loader?.dismiss()
                            showMessage(res.msg.toString())
                        }
                    }
                } else {
                    loader?.dismiss()
                    showMessage(getString(R.string.something_went_wrong))
                }
            }

            override fun onFailure(call: Call<ResponseBean<JsonElement>>, t: Throwable) {
                loader?.dismiss()
                showMessage(t.message.toString())
            }
        })
    }

    /**
     * Validates the entered address before any request: blank input and input failing
     * Patterns.EMAIL_ADDRESS show a snackbar and leave the dialog open.
     */
    private fun updateEmail() {
        val alertDialog =
            Dialog(mContext)
        val binding = DialogUpdateEmailBinding.inflate(layoutInflater)
        binding.no.setOnClickListener {
            alertDialog.dismiss()
        }
        binding.yes.setOnClickListener {
            if (binding.email.text.isBlank()) {
                showSnackBar(getString(R.string.please_enter_email))
            } else if (!Patterns.EMAIL_ADDRESS.matcher(
                    binding.email.text.trim()
                ).matches()
            ) {
                showSnackBar(getString(R.string.please_enter_valid_email))
            } else {
                alertDialog.dismiss()
                updateEmail(binding.email.text.toString().trim())
            }
        }
        alertDialog.setCancelable(false)
        alertDialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_msg)
        alertDialog.setContentView(binding.root)
        // Width is 90% of the screen width, so 1080 px gives 972 px, which is wider than the 75%
        // used by the delete-reason dialog.
        alertDialog.window?.setLayout(
            (requireContext().width() * 0.9f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT
        )
        alertDialog.show()
    }

    /**
     * Sends the new address with status "a" and updateby "self" through an updateProfile overload
     * that takes an UpdateEmail body and returns ResponseMessage.
     */
    private fun updateEmail(email: String) {
        loader = showLoader()
        val emailPostData = UpdateEmail(
            username = Preference.preferenceInstance.readString("username"),
            guid = Preference.preferenceInstance.readString("guid"),
            status = "a",
            updateby = "self",
            email = email
        )
        App.appsFlyerEvent("Settings_Email_Updates")
        ApiClient.client.updateProfile(emailPostData)
            .enqueue(object : Callback<ResponseMessage?> {
                override fun onResponse(
                    call: Call<ResponseMessage?>,
                    response: Response<ResponseMessage?>
                ) {
                    loader?.dismiss()
                    val data = response.body()
                    // The address is saved locally only after a non-null body with code 0. A
                    // non-zero code, an HTTP error or a failure in onFailure leave it unsaved
                    // without telling the user.
                    if (data != null && data.code == 0) {
                        showSnackBar("Your email address is updated in our system, you will get notified of all new updates and announcements.")
                        Preference.preferenceInstance.writeString("email", email)
                        // Rebuilding after the save removes the Email updates row, because the
                        // stored email is no longer blank or "0".
                        setup()
                        addDataToList()
                    }
                }

                override fun onFailure(call: Call<ResponseMessage?>, t: Throwable) {
                    loader?.dismiss()
                }
            })
    }
    /**
     * Request body for the email update; every field is a non-null String, and updateEmail(email)
     * fills username and guid from preferences.
     */
    data class UpdateEmail(
        val username: String,
        val guid: String,
        val status: String,
        val updateby: String,
        val email: String,
    )
}
