/*
 * Robolectric tests of the main screen against a local wallpaper server started for each test.
 * They launch MainActivity and use waitUntil to wait on the main looper for network and list
 * updates. They then check the three pages, the category tabs built from the server or the cache,
 * navigation from grid and category cards, and the refresh of the favourites. The helpers find
 * Home by "f0", the tag FragmentStateAdapter gives position 0.
 */
package dream.at4u.walls

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import dream.at4u.walls.adapters.TrendyWallAdapter
import dream.at4u.walls.fragments.FirstFragment
import dream.at4u.walls.fragments.SecondFragment
import dream.at4u.walls.fragments.ThirdFragment
import dream.at4u.walls.fragments.TrendyWallFragment
import dream.at4u.walls.ui.MainActivity
import dream.at4u.walls.ui.TrendyWallActivity
import dream.at4u.walls.utility.PreferenceSaver
import dream.at4u.walls.utility.TrendyWallItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScreenTest : WithWallServer() {

    /**
     * A cached item whose collection "Retro" shows up as the lowercase tab "retro".
     */
    private val retro = TrendyWallItem("Old", "http://localhost:1/old.png", "Retro")

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup()

    private fun MainActivity.pages() = findViewById<ViewPager2>(R.id.viewPager)

    private fun MainActivity.tabLayout() = findViewById<TabLayout>(R.id.tabLayout)

    private fun MainActivity.home() = supportFragmentManager.findFragmentByTag("f0") as FirstFragment

    private fun TabLayout.titles() = (0 until tabCount).map { getTabAt(it)!!.text.toString() }

    private fun FirstFragment.tabLayout() = requireView().findViewById<TabLayout>(R.id.tabLayout)

    private fun FirstFragment.tabs() = tabLayout().titles()

    /** The wallpapers that the resumed grid of a fragment's pager shows. */
    private fun <T : TrendyWallFragment> shown(fragments: List<*>, type: Class<T>) =
        fragments.filterIsInstance(type).filter { it.isResumed }.map {
            ((it.view as RecyclerView).adapter as TrendyWallAdapter).currentList().map(TrendyWallItem::name)
        }.singleOrNull()

    @Test
    fun startsOnHomeWithThreePages() {
        val activity = launch().get()
        assertTrue(app is TrendyApp)
        assertEquals(listOf("Home", "Categories", "Favourites"),
            activity.tabLayout().titles())
        assertEquals(0, activity.pages().currentItem)
        assertTrue(activity.home().isResumed)
    }

    @Test
    fun emptyCacheGetsTabsFromTheServerAndCachesThem() {
        val home = launch().get().home()
        waitUntil { home.tabs().isNotEmpty() }
        // The sample folder gives five images in three collections. The tabs are "All" followed by
        // each collection name in lowercase.
        assertEquals(listOf("All", "abstract", "dark", "pastel"), home.tabs())
        assertEquals(5, PreferenceSaver.newInstance(app).wallList.size)
    }

    @Test
    fun serverDownKeepsTheCacheAndItsTabs() {
        // Stopping the server first makes the initial fetch fail, so the tabs come only from the
        // one-item cache.
        server.stop()
        PreferenceSaver.newInstance(app).wallList = listOf(retro)
        val home = launch().get().home()
        assertEquals(listOf("All", "retro"), home.tabs())
        // The failure is logged under the "AFN" tag, and the cache must survive the failed request
        // unchanged.
        waitUntil { ShadowLog.getLogsForTag("AFN").isNotEmpty() }
        assertEquals(listOf(retro), PreferenceSaver.newInstance(app).wallList)
    }

    @Test
    fun categoryTabListsItsWallpapersAndACardOpensOne() {
        val activity = launch().get()
        val home = activity.home()
        waitUntil { home.tabs().isNotEmpty() }
        val fragments = { home.childFragmentManager.fragments }
        waitUntil { shown(fragments(), TrendyWallFragment::class.java)?.size == 5 }
        // Tab 2 is "dark" (after "All" and "abstract"), whose only sample image is Midnight.
        home.tabLayout().getTabAt(2)!!.select()
        waitUntil { shown(fragments(), TrendyWallFragment::class.java) == listOf("Midnight") }

        // Only the visible page's grid is resumed, so the first resumed child fragment is the dark
        // grid.
        val grid = fragments().first { it.isResumed }.view as RecyclerView
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TrendyWallActivity::class.java.name, started.component!!.className)
        // The card starts TrendyWallActivity with the item as the Parcelable "WALL" extra.
        assertEquals("Midnight", started.getParcelableExtra<TrendyWallItem>("WALL")!!.name)
    }

    @Test
    fun categoryCardShowsHomeOnItsTab() {
        val activity = launch().get()
        waitUntil { activity.home().tabs().isNotEmpty() }
        // Page 1 is Categories. Its cards use capitalized collection names, unlike the lowercase
        // tabs on Home.
        activity.tabLayout().getTabAt(1)!!.select()
        val names = {
            activity.supportFragmentManager.fragments.filterIsInstance<SecondFragment>().singleOrNull()
                ?.view?.all()?.filter { it.id == R.id.name }?.map { (it as TextView).text.toString() }?.toList()
        }
        waitUntil { names() == listOf("Abstract", "Dark", "Pastel") }

        // The clickable card is the name label's parent. Clicking it switches the pager to Home
        // and selects the matching tab.
        activity.window.decorView.all().first { (it as? TextView)?.text == "Pastel" }.let {
            (it.parent as android.view.View).performClick()
        }
        waitUntil { activity.pages().currentItem == 0 }
        val tabs = activity.home().tabLayout()
        assertEquals("pastel", tabs.getTabAt(tabs.selectedTabPosition)!!.text)
    }

    @Test
    fun favouritesPageShowsFavListAgainOnComingBack() {
        val saver = PreferenceSaver.newInstance(app)
        saver.favList = listOf(retro)
        val controller = launch()
        val activity = controller.get()
        activity.tabLayout().getTabAt(2)!!.select()
        val fragments = { activity.supportFragmentManager.fragments }
        waitUntil { shown(fragments(), ThirdFragment::class.java) == listOf("Old") }

        // The new item needs its own url, since WallDifference treats equal urls as the same
        // wallpaper.
        saver.favList = listOf(retro, retro.copy(name = "New", url = "http://localhost:1/new.png"))
        // Taking the activity through stop and back resumes the favourites page, which resubmits
        // the list it reads from preferences.
        controller.pause().stop().restart().start().resume()
        waitUntil { shown(fragments(), ThirdFragment::class.java) == listOf("Old", "New") }
    }
}
