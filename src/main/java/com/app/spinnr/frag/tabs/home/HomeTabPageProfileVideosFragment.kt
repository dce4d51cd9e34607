/*
 * Shows a paged list of video profiles from the users-list API and lets the kohii manager handle
 * playback in the pager. onViewCreated registers with kohii, attaches the pager and loads the
 * first page. refresh and refreshWithFilter reload from scratch and replace the list. The
 * page-change callback reports the visible item to the parent FragHome and appends the next page
 * as the user nears the end. currentFilter, currentPage, totalPages and isLoadingMore carry paging
 * state between the first-load and load-more callbacks.
 */
package com.app.spinnr.frag.tabs.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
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
import kohii.v1.core.MemoryMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeTabPageProfileVideosFragment : Fragment() {

    private var _binding: FragTabHomePageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private val kohii
        get() = KohiiProvider.get(requireContext())

    private var loader: Loader? = null

    /**
     * Starts from the stored guid and username, so the first load carries the user's identity
     * before any refresh sets a filter.
     */
    private var currentFilter = PreferenceFilter().copy(
        guid = Preference.preferenceInstance.readString("guid"),
        username = Preference.preferenceInstance.readString("username")
    )
    private var currentPage = 1
    private var totalPages = 1
    /**
     * Prevents overlapping load-more requests: it is set before the request is queued and cleared
     * in both of its callbacks.
     */
    private var isLoadingMore = false

    /**
     * The adapter reads this same list, so each change here must be followed by an adapter notify.
     * A full fetch clears and refills it, and load-more appends to it.
     */
    private val data: MutableList<BrowseModel> = mutableListOf()
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // With 20 loaded items the threshold is 16.0, so selecting position 16 requests page
        // currentPage + 1, but only if currentPage is below totalPages.
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            updateUi()

            // load the next page once 80% of the loaded items have been reached
            if (position >= data.size * 0.8 && currentPage < totalPages && !isLoadingMore) {
                fetchMoreProfileVideos()
            }
        }
    }
    /**
     * Built lazily once per fragment instance and reused when the view is recreated.
     */
    private val adapter: HomeVideosAdapter by lazy {
        HomeVideosAdapter(kohii = kohii, videos = data, videoTag = "profilevideos")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragTabHomePageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The manager returned here is the one the pager is added to as a bucket below.
        val manager = kohii.register(this, MemoryMode.HIGH, Lifecycle.State.RESUMED)

        // attach the pager with the manager instance.
        manager.addBucket(binding.pager)

        binding.pager.adapter = adapter
        // Keeps one page on each side of the current one laid out.
        binding.pager.offscreenPageLimit = 1

        binding.pager.registerOnPageChangeCallback(onPageChangeCallback)

        // A view made again (back from another screen) keeps the filter in use.
        fetchProfileVideos(currentFilter.copy(page = 1))
    }

    override fun onResume() {
        super.onResume()
        // Re-reports the visible item to the parent when returning to this screen.
        updateUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters before the binding is cleared, because later reads of binding would throw.
        binding.pager.unregisterOnPageChangeCallback(onPageChangeCallback)
        _binding = null
    }

    /**
     * Passes null, so the fetch builds a fresh filter from stored guid and username and drops any
     * filter applied earlier.
     */
    fun refresh() {
        fetchProfileVideos()
    }

    /**
     * Each selection list is reduced to its refid values wrapped in SearchPreference. guid and
     * username are not read from Preference here.
     */
    fun refreshWithFilter(filter: FilterModel) {
        fetchProfileVideos(
            PreferenceFilter().copy(
                toAge = filter.toage,
                fromAge = filter.fromage,
                radius = filter.radius,
                city = filter.city,
                state = filter.state,
                country = filter.country,
                identity = filter.identity.map { SearchPreference(it.refid) },
                peopleType = filter.peopletype.map { SearchPreference(it.refid) },
                interest = filter.interest.map { SearchPreference(it.refid) },
                ethnicity = filter.ethnicity.map { SearchPreference(it.refid) },
                religion = filter.religion.map { SearchPreference(it.refid) }
            )
        )
    }

    private fun updateUi() {
        if (data.isEmpty()) return

        val index = binding.pager.currentItem
        // Checks the bounds because the current item may fall outside the list after it was
        // cleared and refilled.
        if (index in data.indices) {
            (parentFragment as? FragHome)?.updateUiForVisibleModel(data[index])
        }
    }

    private fun fetchProfileVideos(filter: PreferenceFilter? = null) {
        loader = showLoader(true)
        val filtr = filter ?: PreferenceFilter().copy(
            guid = Preference.preferenceInstance.readString("guid"),
            username = Preference.preferenceInstance.readString("username")
        )
        // The filter is stored with type Video, so later load-more copies keep that type and only
        // change the page.
        currentFilter = filtr.copy(type = ProfileType.Video)
        ApiClient.client
            .getUsersList(filtr.copy(type = ProfileType.Video))
            .enqueue(object : Callback<PaginationResponseModel<List<BrowseModel>>> {
                override fun onResponse(
                    call: Call<PaginationResponseModel<List<BrowseModel>>>,
                    response: Response<PaginationResponseModel<List<BrowseModel>>>
                ) {
                    // Skips all work once the fragment is being removed.
                    if (isRemoving) return

                    // A missing body counts as page 1 of 1, which turns off load-more.
                    currentPage = response.body()?.currentPage ?: 1
                    totalPages = response.body()?.totalPages ?: 1

                    loader?.dismiss()
                    // Cleared only when a response arrives, so old items stay on screen until
                    // then. A failure leaves the list unchanged.
                    data.clear()

                    response.body()?.data?.forEach {
                        // Non-video entries are dropped, and the kept ones are retagged as
                        // VIDEO_PROFILES.
                        if (it.isVideo()) data.add(it.copy(type = BrowseType.VIDEO_PROFILES))
                    }

                    // Views are touched only while the fragment has them.
                    if (_binding != null) {
                        adapter.notifyDataSetChanged()
                        // Either the pager or the no-data view is shown, never both.
                        binding.pager.isVisible = data.isNotEmpty()
                        binding.noData.isVisible = data.isEmpty()
                    }
                }

                override fun onFailure(call: Call<PaginationResponseModel<List<BrowseModel>>>, t: Throwable) {
                    if (isRemoving) return

                    loader?.dismiss()
                    if (_binding != null) {
                        binding.pager.isVisible = data.isNotEmpty()
                        binding.noData.isVisible = data.isEmpty()
                    }
                }
            })
    }

    private fun fetchMoreProfileVideos() {
        isLoadingMore = true
        // If this request fails, currentPage is unchanged, so the next trigger asks for the same
        // page again.
        currentFilter = currentFilter.copy(page = currentPage + 1)
        ApiClient.client.getUsersList(currentFilter).enqueue(object : Callback<PaginationResponseModel<List<BrowseModel>>> {
            override fun onResponse(
                call: Call<PaginationResponseModel<List<BrowseModel>>>,
                response: Response<PaginationResponseModel<List<BrowseModel>>>
            ) {
                // Cleared before the removal check, so the flag resets even when the fragment is
                // going away.
                isLoadingMore = false
                if (isRemoving) return

                currentPage = response.body()?.currentPage ?: 1
                totalPages = response.body()?.totalPages ?: 1
                loader?.dismiss()

                response.body()?.data?.forEach {
                    if (it.isVideo()) data.add(it.copy(type = BrowseType.VIDEO_PROFILES))
                }

                // Refreshes whenever the response had entries, even if none passed the
                // isVideo check.
                if (response.body()?.data?.isNotEmpty() == true && isAdded) {
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onFailure(call: Call<PaginationResponseModel<List<BrowseModel>>>, t: Throwable) {
                // Nothing else changes on failure, so scrolling near the end retries the same
                // page.
                isLoadingMore = false
                if (isRemoving) return
            }
        })
    }
}
