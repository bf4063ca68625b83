package dream.at4u.walls.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import dream.at4u.walls.R
import dream.at4u.walls.adapters.MainPagerAdapter
import dream.at4u.walls.fragments.FirstFragment

class MainActivity : AppCompatActivity() {

    private val tabTitles = arrayOf("Home", "Categories", "Favourites")
    private val viewPager by lazy { findViewById<ViewPager2>(R.id.viewPager) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        viewPager.adapter = MainPagerAdapter(supportFragmentManager, lifecycle)
        // Horizontal swipes go to the category pager on Home; the tabs switch these pages.
        viewPager.isUserInputEnabled = false
        TabLayoutMediator(findViewById<TabLayout>(R.id.tabLayout), viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
    }

    /**
     * Shows Home with the tab of catName selected. FragmentStateAdapter tags each page's fragment
     * "f" + its position.
     */
    fun moveToFragment(catName: String) {
        viewPager.currentItem = 0
        (supportFragmentManager.findFragmentByTag("f0") as FirstFragment).moveToCategory(catName)
    }
}
