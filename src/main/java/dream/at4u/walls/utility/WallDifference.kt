/*
 * DiffUtil callback for wallpaper lists: an equal url means the same item, and data-class equality
 * over all three fields decides whether it must be rebound.
 */
package dream.at4u.walls.utility

import androidx.recyclerview.widget.DiffUtil

/**
 * A wallpaper is identified by its url.
 */
class WallDifference: DiffUtil.ItemCallback<TrendyWallItem>() {

    override fun areItemsTheSame(oldItem: TrendyWallItem, newItem: TrendyWallItem): Boolean =
        oldItem.url == newItem.url

    override fun areContentsTheSame(oldItem: TrendyWallItem, newItem: TrendyWallItem): Boolean =
        oldItem == newItem
}
