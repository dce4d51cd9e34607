/*
 * Shows squad videos one per page in a ViewPager2, with the pager registered as a Kohii bucket so
 * video playback follows the visible page. onViewCreated sets up the adapter and page callback,
 * then loads page 1. fetchSquadVideos replaces the list, and scrolling near the end calls
 * fetchMoreSquadVideos to append the next page. Both share data (the same list the adapter holds),
 * currentFilter, currentPage and totalPages, and each append copies the filter stored by the last
 * full fetch. The parent FragHome gets the selected item on every page change and on resume, and
 * it restarts loading through refresh or refreshWithFilter.
 */
package com.app.spinnr.frag.tabs.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.app.spinnr.model.search.SearchPreference
import com.app.spinnr.service.ApiClient
import com.app.spinnr.util.Loader
import com.app.spinnr.util.Preference
import com.app.spinnr.util.showLoader
import kohii.v1.core.MemoryMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeTabPageSquadFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView; network callbacks test it for null because
     * a reply can arrive after the view is destroyed.
     */
    private var _binding: FragTabHomePageBinding? = null

    /**
     * Throws if read while _binding is null, so use it only while the view exists.
     */
    private val binding get() = _binding!!

    private val kohii get() = KohiiProvider.get(requireContext())

    private var loader: Loader? = null

    /**
     * The starting filter carries only the stored guid and username; page keeps the
     * PreferenceFilter default.
     */
    private var currentFilter = PreferenceFilter(
        guid = Preference.preferenceInstance.readString("guid"),
        username = Preference.preferenceInstance.readString("username")
    )

    /**
     * Both counters come from the last response and fall back to 1 when the body is missing, which
     * stops paging because 1 < 1 is false.
     */
    private var currentPage = 1
    private var totalPages = 1
    /**
     * Stops onPageSelected from starting a second append while one is in flight.
     */
    private var isLoadingMore = false

    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private val data = ArrayList<BrowseModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragTabHomePageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registered in HIGH memory mode and active from RESUMED; adding the pager as a bucket
        // lets Kohii manage the video views inside it.
        kohii.register(
            this,
            MemoryMode.HIGH,
            Lifecycle.State.RESUMED
        ).addBucket(binding.pager)

        binding.pager.adapter = adapter
        // Keeps one neighbour page built on each side of the current one.
        binding.pager.offscreenPageLimit = 1
        binding.pager.registerOnPageChangeCallback(onPageChangeCallback)

        // A view made again (back from another screen) keeps the filter in use.
        fetchSquadVideos(currentFilter.copy(page = 1))

    }

    override fun onResume() {
        super.onResume()
        // Keep UI in sync with the currently selected page
        updateUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.pager.unregisterOnPageChangeCallback(onPageChangeCallback)
        _binding = null
    }

    /**
     * currentItem can point past the list after a reload shrinks it, so the index is checked
     * before the item goes to the parent.
     */
    private fun updateUi() {
        if (data.isEmpty()) return
        val position = binding.pager.currentItem
        if (position in data.indices) {
            (parentFragment as? FragHome)?.updateUiForVisibleModel(data[position])
        }
    }

    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            // Update UI with newly selected model
            updateUi()

            // With 10 items, 10 * 0.8 = 8.0, so selecting position 8 or 9 fetches the next page if
            // totalPages says more remain.
            if (position >= data.size * 0.8 && currentPage < totalPages && !isLoadingMore) {
                // Load more videos
                fetchMoreSquadVideos()
            }
        }
    }

    /**
     * Built lazily on first use in onViewCreated and then kept, so every later view reuses the
     * same adapter and list.
     */
    private val adapter by lazy { HomeVideosAdapter(data, kohii, "squadvideos") }

    /**
     * Passing no filter makes fetchSquadVideos fall back to the guid/username-only filter, which
     * drops any filter set before.
     */
    fun refresh() {
        fetchSquadVideos()
    }

    /**
     * Starts from a default PreferenceFilter and copies the age, radius and location fields; each
     * list entry becomes a SearchPreference that carries only its refId.
     */
    fun refreshWithFilter(filter: FilterModel) {
        val newFilter = PreferenceFilter()

        fetchSquadVideos(
            newFilter.copy(
                toAge = filter.toage,
                fromAge = filter.fromage,
                radius = filter.radius,
                city = filter.city,
                state = filter.state,
                country = filter.country,
                identity = filter.identity.map { SearchPreference(refId = it.refid) },
                peopleType = filter.peopletype.map { SearchPreference(refId = it.refid) },
                interest = filter.interest.map { SearchPreference(refId = it.refid) },
                ethnicity = filter.ethnicity.map { SearchPreference(refId = it.refid) },
                religion = filter.religion.map { SearchPreference(refId = it.refid) }
            )
        )
    }

    /**
     * Shows the loader, stores the given filter (or the default one) as currentFilter for later
     * appends, and replaces data when the reply arrives.
     */
    private fun fetchSquadVideos(filter: PreferenceFilter? = null) {
        loader = showLoader(this, true)

        currentFilter = filter ?: PreferenceFilter(
            guid = Preference.preferenceInstance.readString("guid"),
            username = Preference.preferenceInstance.readString("username")
        )

        ApiClient.client.getSquadVideos(currentFilter)
            .enqueue(object : Callback<PaginationResponseModel<List<BrowseModel>>> {
                override fun onResponse(
                    call: Call<PaginationResponseModel<List<BrowseModel>>>,
                    response: Response<PaginationResponseModel<List<BrowseModel>>>
                ) {
                    // The reply can arrive after the fragment leaves or its view is gone; the
                    // _binding check below guards binding access.
                    if (isRemoving) return

                    currentPage = response.body()?.currentPage ?: 1
                    totalPages = response.body()?.totalPages ?: 1

                    loader?.dismiss()

                    // Keeps only the items where isSquadVideo() is true and retypes them as
                    // SQUAD_VIDEOS, so data can hold fewer items than the response.
                    data.clear()
                    response.body()?.data?.forEach {
                        if (it.isSquadVideo())
                            data.add(it.copy(type = BrowseType.SQUAD_VIDEOS))
                    }

                    // Pager and noData always get opposite visibilities: an empty list shows only
                    // noData.
                    if (_binding != null) {
                        adapter.notifyDataSetChanged()
                        binding.pager.visibility =
                            if (data.isEmpty()) View.GONE else View.VISIBLE
                        binding.noData.visibility =
                            if (data.isEmpty()) View.VISIBLE else View.GONE
                    }
                }

                // On failure data stays as it was, so the visibilities show the previous contents.
                override fun onFailure(call: Call<PaginationResponseModel<List<BrowseModel>>>, t: Throwable) {
                    if (isRemoving) return
                    loader?.dismiss()
                    if (_binding != null) {
                        binding.pager.visibility =
                            if (data.isEmpty()) View.GONE else View.VISIBLE
                        binding.noData.visibility =
                            if (data.isEmpty()) View.VISIBLE else View.GONE
                    }
                }
            })
    }

    private fun fetchMoreSquadVideos() {
        // Stored before the request, so a later full fetch or append starts from this filter.
        currentFilter = currentFilter.copy(page = currentPage + 1)
        isLoadingMore = true

        ApiClient.client.getSquadVideos(currentFilter)
            .enqueue(object : Callback<PaginationResponseModel<List<BrowseModel>>> {
                override fun onResponse(
                    call: Call<PaginationResponseModel<List<BrowseModel>>>,
                    response: Response<PaginationResponseModel<List<BrowseModel>>>
                ) {
                    // Cleared before the isRemoving check so the flag never stays set and block
                    // paging.
                    isLoadingMore = false
                    if (isRemoving) return

                    currentPage = response.body()?.currentPage ?: 1
                    totalPages = response.body()?.totalPages ?: 1

                    loader?.dismiss()
                    // Appends without clearing, using the same squad filter and retyping as the
                    // full fetch.
                    response.body()?.data?.forEach {
                        if (it.isSquadVideo())
                            data.add(it.copy(type = BrowseType.SQUAD_VIDEOS))
                    }

                    // Tests the raw response list before filtering, so a page of only non-squad
                    // items still triggers a notify.
                    if ((response.body()?.data ?: listOf()).isNotEmpty() && isAdded) {
                        adapter.notifyDataSetChanged()
                    }
                }

                // currentPage is unchanged on failure, so the next trigger asks for currentPage +
                // 1 again, the same page.
                override fun onFailure(call: Call<PaginationResponseModel<List<BrowseModel>>>, t: Throwable) {
                    isLoadingMore = false
                    if (isRemoving) return
                }
            })
    }

}
