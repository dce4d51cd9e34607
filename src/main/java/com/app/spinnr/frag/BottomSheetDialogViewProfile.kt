/*
 * Shows a bottom sheet for one username read from the fragment arguments, passes that name to
 * keyProfile on the profile view, and offers cancel or open-full-profile. Opening the full profile
 * fetches it by username with a loader showing. On a response with code 0 and at least one record,
 * it pushes FragProfileView through the host ActHome with the first record's guid and username.
 * The sheet needs a "username" argument to fill its views.
 */
package com.app.spinnr.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Context
import com.app.spinnr.R
import com.app.spinnr.act.ActHome
import com.app.spinnr.databinding.DialogUserProfileViewBinding
import com.app.spinnr.frag.profile.FragProfileView
import com.app.spinnr.model.ProfileStatusModel
import com.app.spinnr.service.ApiClient
import com.app.spinnr.service.ResponseListBean
import com.app.spinnr.util.Loader
import com.app.spinnr.util.keyProfile
import com.app.spinnr.util.showLoader
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BottomSheetDialogViewProfile : BottomSheetDialogFragment() {

    private lateinit var binding: DialogUserProfileViewBinding
    private lateinit var ctx: Context
    /**
     * Set when the profile request starts and dismissed in both callbacks.
     */
    private var loader: Loader? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogUserProfileViewBinding.inflate(inflater, container, false)
        ctx = requireContext()
        setup()
        return binding.root
    }

    private fun setup() {
        // requireArguments throws if no bundle was set; a null username skips all binding, so
        // neither button gets a listener.
        requireArguments().getString("username")?.let { username ->
            binding.username.text = username
            binding.profile.keyProfile(username)
            binding.cancel.setOnClickListener {
                dialog?.dismiss()
            }
            binding.viewProfile.setOnClickListener {
                dialog?.dismiss()
                navigateToProfile(username)
            }
        }
    }

    private fun navigateToProfile(username: String) {
        // These reserved names never trigger a fetch, matching SquadNavigation's check.
        if (username != "everyone" && username != "spinny") {
            dialog?.dismiss()
            loader = showLoader()
            ApiClient.getClient().getProfile(username)
                .enqueue(object : Callback<ResponseListBean<ProfileStatusModel>> {
                    override fun onResponse(
                        call: Call<ResponseListBean<ProfileStatusModel>>,
                        response: Response<ResponseListBean<ProfileStatusModel>>
                    ) {
                        loader?.dismiss()
                        // Code 0 counts as success; an error code, a null body or empty data only
                        // closes the loader.
                        if (response.body()?.code == 0 && !response.body()?.data.isNullOrEmpty()) {
                            val fragmentProfileRequest = FragProfileView()
                            val bundleTwo = Bundle()
                            bundleTwo.putString(
                                "guid",
                                response.body()?.data?.get(0)?.guid
                            )
                            bundleTwo.putString(
                                "username",
                                response.body()?.data?.get(0)?.username
                            )
                            // Navigation goes through the activity context captured in
                            // onCreateView.
                            fragmentProfileRequest.arguments = bundleTwo
                            (ctx as ActHome).navigateTo(fragmentProfileRequest)
                        }
                    }

                    override fun onFailure(
                        call: Call<ResponseListBean<ProfileStatusModel>>,
                        t: Throwable
                    ) {
                        // A network failure only closes the loader, and nothing is shown to the
                        // user.
                        loader?.dismiss()
                    }
                })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, which is why it is called here rather than
        // in onCreateView.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

}
