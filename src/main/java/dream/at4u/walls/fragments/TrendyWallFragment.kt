/*
 * Shows a RecyclerView grid fed from the wallpaper cache in PreferenceSaver, filtered by the
 * category passed in its arguments. Subclasses change only where the list comes from, by
 * overriding wallpapers().
 */
package dream.at4u.walls.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import dream.at4u.walls.R
import dream.at4u.walls.adapters.TrendyWallAdapter
import dream.at4u.walls.utility.PreferenceSaver
import dream.at4u.walls.utility.TrendyWallItem

/**
 * A grid of one category's wallpapers, every one under "All". The list is submitted again each
 * time the page resumes, so it follows the cache.
 */
open class TrendyWallFragment : Fragment() {

    /**
     * Created lazily on first use in onCreateView, once a context exists. The one adapter per
     * fragment instance outlives recreation of the view.
     */
    private val adapter by lazy { TrendyWallAdapter(requireContext()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val recyclerView = inflater.inflate(R.layout.fragment_trendy_wall, container, false) as RecyclerView
        recyclerView.adapter = adapter
        return recyclerView
    }

    override fun onResume() {
        super.onResume()
        adapter.submitList(wallpapers())
    }

    open fun wallpapers(): List<TrendyWallItem> {
        // The argument is required here: a fragment not built through newInstance throws at this
        // point.
        val catName = requireArguments().getString("CATEGORY")!!
        return PreferenceSaver.newInstance(requireContext()).wallList.filter {
            // The category match ignores case, so "dark" matches "Dark". Only the exact string
            // "All" keeps every item.
            catName == "All" || it.collections.equals(catName, true)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(catName: String) = TrendyWallFragment().apply {
            arguments = bundleOf("CATEGORY" to catName)
        }
    }
}
