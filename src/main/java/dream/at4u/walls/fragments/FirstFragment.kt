/*
 * Fetches the wallpaper list over the network, caches it through PreferenceSaver, and shows one
 * ViewPager tab per distinct category plus a leading "All" tab. On first start, with an empty
 * cache, tabs are built only after the response arrives. With a filled cache, tabs are built from
 * the cache at once and the fetch only refreshes the cache, so new categories show up on a later
 * view creation. moveToCategory relies on catList indexes matching page positions, which
 * setAdapters guarantees by building both from the same list.
 */
package dream.at4u.walls.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.google.android.material.tabs.TabLayoutMediator
import dream.at4u.walls.adapters.ViewPagerAdapter
import dream.at4u.walls.databinding.FragmentFirstBinding
import dream.at4u.walls.utility.PreferenceSaver
import dream.at4u.walls.utility.TrendyWallItem
import java.util.Locale


class FirstFragment : Fragment() {

    private val tabTitles = arrayOf(
        "All", "Abstract", "Amoled", "minimal", "Pastel", "Dark"
    )

    private val binding by lazy { FragmentFirstBinding.inflate(layoutInflater) }
    /**
     * Tab labels in page order; empty until setAdapters runs, and then index i names page i.
     */
    private val catList = mutableListOf<String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An empty cache means nothing can be shown yet, so the fetch is told to build the tabs
        // itself.
        if (PreferenceSaver.newInstance(requireContext()).wallList.isEmpty()) {
            getTrendyWalls()
        } else {
            setAdapters()
            getTrendyWalls(false)
        }

    }

    /**
     * Selects the first tab whose label contains catName, ignoring case; for example "Dark"
     * selects "dark" and "mole" would select "amoled". With no match, or before the tabs exist,
     * the page does not change.
     */
    fun moveToCategory(catName: String) {
        binding.apply {
            for (i in 0 until catList.size) {
                if (catList[i].contains(catName, true)) {
                    this.viewPager.currentItem = i
                    break
                }
            }
        }
    }

    override fun onDestroy() {
        // Drops any pending request tagged "T_WALL" so its listener, which calls requireContext,
        // does not run after the fragment is destroyed.
        AndroidNetworking.forceCancel("T_WALL")
        super.onDestroy()
    }

    /**
     * Example: collections "Dark", "amoled", "Dark" give ["amoled", "dark"] after lowercasing,
     * dedup and sorting, then ["All", "amoled", "dark"].
     */
    private fun setAdapters() {
        PreferenceSaver.newInstance(requireContext()).wallList.forEach {
            if (!catList.contains(it.collections.lowercase(Locale.getDefault()))) {
                catList.add(it.collections.lowercase(Locale.getDefault()))
            }
        }

        catList.sort()
        catList.add(0, "All")

        val adapter = ViewPagerAdapter(childFragmentManager, lifecycle, catList)
        binding.apply {
            this.viewPager.adapter = adapter
            TabLayoutMediator(
                this.tabLayout, this.viewPager
            ) { tab, position ->
                tab.text = catList[position]
            }.attach()
        }
    }

    /**
     * Parses the JSON array into TrendyWallItem objects; a null response is ignored and errors are
     * only logged, so with an empty cache a failed fetch leaves no tabs.
     */
    private fun getTrendyWalls(isSetAdapter: Boolean = true) {
        AndroidNetworking.get("https://wallpapers.example/walls/dream%202024")
            .setTag("T_WALL")
            .build()
            .getAsObjectList(
                TrendyWallItem::class.java,
                object : ParsedRequestListener<List<TrendyWallItem>> {
                    override fun onResponse(response: List<TrendyWallItem>?) {
                        if (response != null) {
                            Log.i("AFN", response.toString())
                            PreferenceSaver.newInstance(requireContext()).wallList = response

                            // False on the cached path, where the tabs already exist and would
                            // otherwise be built a second time.
                            if (isSetAdapter) {
                                setAdapters()
                            }

                        }
                    }

                    override fun onError(anError: ANError?) {
                        if (anError != null) {
                            Log.i("AFN", "Error: ${anError.response}")
                        }
                    }
                })
    }

    companion object {
        @JvmStatic
        fun newInstance() = FirstFragment()
    }
}
