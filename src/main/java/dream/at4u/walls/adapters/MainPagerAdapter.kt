/*
 * Supplies the three pages of the main ViewPager2. A new fragment instance is created for a page
 * position whenever the pager asks for one.
 */
package dream.at4u.walls.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import dream.at4u.walls.fragments.FirstFragment
import dream.at4u.walls.fragments.SecondFragment
import dream.at4u.walls.fragments.ThirdFragment

class MainPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
): FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun createFragment(position: Int): Fragment {
        // Positions 0 and 1 map to the first two fragments. Any other position falls to the third,
        // and with a count of 3 that is only position 2.
        return when(position) {
            0 -> FirstFragment.newInstance()
            1 -> SecondFragment.newInstance()
            else -> ThirdFragment.newInstance()
        }
    }

    override fun getItemCount(): Int = 3
}
