/*
 * Lists one entry per wallpaper category, each paired with the url of one wallpaper from that
 * category, and forwards a chosen category to MainActivity.moveToFragment. The list is rebuilt
 * from the cached wallpaper list each time the view is created.
 */
package dream.at4u.walls.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import dream.at4u.walls.adapters.TrendyCatAdapter
import dream.at4u.walls.databinding.FragmentSecondBinding
import dream.at4u.walls.ui.MainActivity
import dream.at4u.walls.utility.PreferenceSaver
import java.util.Locale


class SecondFragment : Fragment(),CategoryClick {
    private var trendyCatAdapter: TrendyCatAdapter? = null

    private val binding by lazy { FragmentSecondBinding.inflate(layoutInflater) }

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
        setAdapters()
    }

    private fun setAdapters(){
        val categories: MutableList<Pair<String,String>> = mutableListOf()
        val trendyList =  PreferenceSaver.newInstance(requireContext()).wallList
        if (trendyList.size> 1){
            // Sorts descending by collection name (case-sensitive) so that, after the dedup below,
            // reversing yields ascending order.
            trendyList.sortWith { o1, o2 -> o2.collections.compareTo(o1.collections) }
        }
        var catList= mutableListOf<String>()
        trendyList.forEach {
            // Keeps only the first item of each category, compared in lowercase. Example: "Dark",
            // "Amoled", "Dark" sort to "Dark", "Dark", "Amoled", giving pairs for Dark and Amoled,
            // which the reverse turns into Amoled, Dark.
            if (!catList.contains(it.collections.lowercase(Locale.getDefault()))){
                catList.add(it.collections.lowercase(Locale.getDefault()))
                categories.add(Pair(it.collections.capitalize(Locale.getDefault()),it.url))
            }
        }
        categories.reverse()

        trendyCatAdapter = TrendyCatAdapter(requireContext(),this,categories)
        binding.recyclerView.adapter=trendyCatAdapter

    }
    companion object {
        @JvmStatic
        fun newInstance() = SecondFragment()

    }

    /**
     * Throws ClassCastException if the host activity is not a MainActivity.
     */
    override fun onClick(catName: String) {
        (requireActivity() as MainActivity).moveToFragment(catName)
    }
}
