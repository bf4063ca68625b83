/*
 * Creates one TrendyWallFragment per category name. The pager has as many pages as catList has
 * entries, and page i shows catList[i].
 */
package dream.at4u.walls.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import dream.at4u.walls.fragments.TrendyWallFragment

class ViewPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    val catList: List<String>
): FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun createFragment(position: Int): Fragment {
        // The pager asks only for positions below getItemCount, so the index stays within catList.
        return TrendyWallFragment.newInstance(catList[position])
    }

    override fun getItemCount(): Int = catList.size
}
