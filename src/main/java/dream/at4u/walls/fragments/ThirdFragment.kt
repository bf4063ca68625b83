package dream.at4u.walls.fragments

import dream.at4u.walls.utility.PreferenceSaver
import dream.at4u.walls.utility.TrendyWallItem

/**
 * The favourites, in the same grid as a category.
 */
class ThirdFragment : TrendyWallFragment() {

    override fun wallpapers(): List<TrendyWallItem> =
        PreferenceSaver.newInstance(requireContext()).favList

    companion object {
        @JvmStatic
        fun newInstance() = ThirdFragment()
    }
}
