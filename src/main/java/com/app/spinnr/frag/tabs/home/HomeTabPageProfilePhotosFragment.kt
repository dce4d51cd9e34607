/*
 * Shows photo-type profiles in a ViewPager2, loaded one page at a time from the users-list API.
 * onViewCreated attaches the adapter and the page callback, then loads page 1 with the filter in
 * use; refresh and refreshWithFilter reload page 1 with a default or a given filter. On each page
 * change the visible item is reported to a parent FragHome, and the next page is requested near
 * the end of the list. currentFilter, currentPage, totalPages and isLoadingMore are shared by the
 * first-page load and the load-more path, which reuses currentFilter with a higher page number.
 */
package com.app.spinnr.frag.tabs.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.app.spinnr.adapter.HomeProfileAdapter
import com.app.spinnr.databinding.FragTabHomePageBinding
import com.app.spinnr.frag.tabs.FragHome
import com.app.spinnr.model.FilterModel
import com.app.spinnr.model.home.BrowseModel
import com.app.spinnr.model.home.BrowseType
import com.app.spinnr.model.home.PaginationResponseModel
import com.app.spinnr.model.search.PreferenceFilter
import com.app.spinnr.model.search.ProfileType
import com.app.spinnr.model.search.SearchPreference
import com.app.spinnr.service.ApiClient
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.showLoader
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeTabPageProfilePhotosFragment : Fragment() {
    private var _binding: FragTabHomePageBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so callbacks check _binding
     * first.
     */
    private val binding get() = _binding!!

    private var loader: Loader? = null
    /**
     * Built once from the stored guid and username; every fetchProfilePhotos call replaces it.
     */
    private var currentFilter: PreferenceFilter = PreferenceFilter(
        guid = Preference.preferenceInstance.readString("guid"),
        username = Preference.preferenceInstance.readString("username")
    )
    /**
     * Both default to 1, so no further page is requested until a response reports more pages.
     */
    private var currentPage: Int = 1
    private var totalPages: Int = 1
    /**
     * Prevents a second next-page request while one is still in flight.
     */
    private var isLoadingMore: Boolean = false

    /**
     * This list is handed to the adapter and changed in place here, followed by
     * notifyDataSetChanged.
     */
    private val data: MutableList<BrowseModel> = mutableListOf()

    /**
     * Consumes long presses without doing anything else.
     */
    private val longClickListener = View.OnLongClickListener {
        return@OnLongClickListener true
    }

    /**
     * Lazy because requireContext needs the fragment to be attached; the same adapter is reused
     * when the view is created again.
     */
    private val adapter by lazy { HomeProfileAdapter(requireContext(), data, longClickListener) }

    // 📦 VIEW LIFECYCLE
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragTabHomePageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.pager.adapter = adapter
        binding.pager.registerOnPageChangeCallback(onPageChangeCallback)
        // A view made again (back from another screen) keeps the filter in use.
        fetchProfilePhotos(currentFilter.copy(page = 1))
    }

    override fun onResume() {
        super.onResume()
        updateUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistered before the binding is cleared, since the binding getter throws afterwards.
        binding.pager.unregisterOnPageChangeCallback(onPageChangeCallback)
        _binding = null
    }


    // 🎯 ACTIONS
    fun refresh() {
        // A null filter makes fetchProfilePhotos fall back to a filter with only guid and
        // username.
        fetchProfilePhotos()
    }

    fun refreshWithFilter(filter: FilterModel) {
        // Starts from a default PreferenceFilter, so any field not set here keeps its default.
        val filters = PreferenceFilter().copy(
            toAge = filter.toage,
            fromAge = filter.fromage,
            radius = filter.radius,
            city = filter.city,
            state = filter.state,
            country = filter.country,
            identity = filter.identity.map {
                // Only the refid of each selection is sent.
                SearchPreference(refId = it.refid)
            },
            peopleType = filter.peopletype.map {
                SearchPreference(refId = it.refid)
            },
            interest = filter.interest.map {
                SearchPreference(refId = it.refid)
            },
            ethnicity = filter.ethnicity.map {
                SearchPreference(refId = it.refid)
            },
            religion = filter.religion.map {
                SearchPreference(refId = it.refid)
            }
        )

        fetchProfilePhotos(filters)
    }

    // 📄 PAGER CALLBACK
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // The pager callback is also the trigger for loading more pages.
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            updateUi()
            // Example: with 20 items the threshold is 16.0, so selecting position 16 or later
            // requests the next page if totalPages is higher and no request is pending.
            if (position >= data.size * 0.8 && currentPage < totalPages && !isLoadingMore) {
                fetchMoreProfilePhotos()
            }
        }
    }

    // 🌐 API – PAGINATION
    private fun fetchProfilePhotos(filter: PreferenceFilter? = null) {
        // Only the first-page load shows a loader.
        loader = showLoader(cancelable = true)
        val filter = filter ?: PreferenceFilter(
            guid = Preference.preferenceInstance.readString("guid"),
            username = Preference.preferenceInstance.readString("username")
        )
        // Stored with the Photo type so later load-more requests keep that type.
        currentFilter = filter.copy(type = ProfileType.Photo)

        ApiClient.client
            .getUsersList(filter.copy(type = ProfileType.Photo))
            .enqueue(object : Callback<PaginationResponseModel<List<BrowseModel>>> {
                override fun onResponse(
                    call: Call<PaginationResponseModel<List<BrowseModel>>>,
                    response: Response<PaginationResponseModel<List<BrowseModel>>>
                ) {
                    loader?.dismiss()
                    // A missing body gives page 1 of 1, which stops load-more.
                    currentPage = response.body()?.currentPage ?: 1
                    totalPages = response.body()?.totalPages ?: 1
                    // Clearing and refilling replaces the list; each item is tagged as a photo
                    // profile.
                    data.clear()
                    response.body()?.data?.forEach { browseModel ->
                        data.add(browseModel.copy(type = BrowseType.PHOTO_PROFILES))
                    }
                    // The response can arrive after the fragment leaves. UI updates run only while
                    // it has its view and is not being removed.
                    if (isRemoving) return
                    if (_binding != null) {
                        adapter.notifyDataSetChanged()
                        // Exactly one of the pager or the empty view is shown.
                        binding.pager.isVisible = data.isNotEmpty()
                        binding.noData.isVisible = data.isEmpty()
                    }
                }

                // On failure the list keeps its previous contents, and the visibility is set from
                // them.
                override fun onFailure(call: Call<PaginationResponseModel<List<BrowseModel>>>, t: Throwable) {
                    loader?.dismiss()
                    if (isRemoving) return
                    if (_binding != null) {
                        binding.pager.isVisible = data.isNotEmpty()
                        binding.noData.isVisible = data.isEmpty()
                    }
                }
            })
    }

    private fun fetchMoreProfilePhotos() {
        isLoadingMore = true
        // Example: after page 2 has loaded, this requests page 3. The page also stays in
        // currentFilter for later requests.
        currentFilter = currentFilter.copy(page = currentPage + 1)
        ApiClient.client
            .getUsersList(currentFilter)
            .enqueue(object : Callback<PaginationResponseModel<List<BrowseModel>>> {
                override fun onResponse(
                    call: Call<PaginationResponseModel<List<BrowseModel>>>,
                    response: Response<PaginationResponseModel<List<BrowseModel>>>
                ) {
                    // Reset first, even if the fragment is leaving, so later page changes can
                    // request again.
                    isLoadingMore = false
                    if (isRemoving) return
                    // A missing body resets the counts to 1 of 1, which ends paging.
                    currentPage = response.body()?.currentPage ?: 1
                    totalPages = response.body()?.totalPages ?: 1
                    loader?.dismiss()
                    // New items are appended after the existing ones.
                    response.body()?.data?.forEach { browseModel ->
                        data.add(browseModel.copy(type = BrowseType.PHOTO_PROFILES))
                    }
                    // The adapter is notified only when items arrived and the fragment is still
                    // added.
                    if ((response.body()?.data ?: emptyList()).isNotEmpty() && isAdded) {
                        adapter.notifyDataSetChanged()
                    }
                }

                override fun onFailure(call: Call<PaginationResponseModel<List<BrowseModel>>>, t: Throwable) {
                    // currentPage is unchanged, so the next trigger requests the same page again.
                    isLoadingMore = false
                    if (isRemoving) return
                }
            })
    }

    // 🔄 UI SYNC
    private fun updateUi() {
        // Nothing to report while the list is empty.
        if (data.isEmpty()) return
        val position = binding.pager.currentItem
        // currentItem may fall outside the list, for example right after a reload.
        if (position in data.indices) {
            val browseModel = data[position]
            (parentFragment as? FragHome)?.updateUiForVisibleModel(browseModel)
        }
    }
}
