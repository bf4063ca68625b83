/*
 * Shows wallpaper thumbnails whose items live in an AsyncListDiffer. Callers pass new lists to
 * submitList; the diff is computed with WallDifference and the resulting changes are sent to this
 * adapter. Each bind loads the item's url with Glide. Tapping a card opens TrendyWallActivity with
 * the whole item as the WALL extra. A scale animation plays only when a position beyond any
 * earlier one is bound.
 */
package dream.at4u.walls.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView

import dream.at4u.walls.R
import dream.at4u.walls.ui.TrendyWallActivity
import dream.at4u.walls.utility.TrendyWallItem
import dream.at4u.walls.utility.WallDifference

class TrendyWallAdapter(
    val context: Context
): RecyclerView.Adapter<TrendyWallAdapter.WallHolder>() {

    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on its first bind.
     */
    private var lastPosition = -1
    /**
     * Given this adapter, the differ sends insert, remove and change notifications to it directly.
     * Its currentList is the only item source read here.
     */
    private val differ = AsyncListDiffer(this, WallDifference())

    class WallHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val card: MaterialCardView = itemView.findViewById(R.id.cardView)
        val thumb: ImageView = itemView.findViewById(R.id.trendyThumb)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_trendy_wallpaper, parent, false)
        return WallHolder(view)
    }

    override fun onBindViewHolder(holder: WallHolder, position: Int) {
        val item = currentList()[position]

        holder.card.setOnClickListener {
            val intent = Intent(context, TrendyWallActivity::class.java).apply {
                // This putExtra overload needs TrendyWallItem to be Parcelable or Serializable.
                putExtra("WALL", item)
            }
            context.startActivity(intent)
        }

        Glide.with(context)
            .load(item.url)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(holder.thumb)

        setAnimation(holder.card, position)
    }

    private fun setAnimation(card: MaterialCardView, pos: Int) {
        // Only forward progress animates. After positions 0 to 5 are bound, lastPosition is 5, so
        // returning to 3 shows no animation but reaching 6 does.
        if (pos > lastPosition) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.scale)
            card.startAnimation(animation)
            lastPosition = pos
        }
    }

    override fun getItemCount(): Int = currentList().size

    /**
     * The new list may be applied after this returns, so currentList and getItemCount report the
     * old list until the diff finishes.
     */
    fun submitList(list: List<TrendyWallItem>) {
        differ.submitList(list)
    }

    fun currentList(): List<TrendyWallItem> = differ.currentList
}
