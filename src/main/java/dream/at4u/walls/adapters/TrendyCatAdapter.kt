/*
 * Lists categories as cards built from pairs of name and image source. Each card shows the name
 * and a center-cropped bitmap thumbnail loaded by Glide. Tapping a card passes the name to the
 * CategoryClick callback, which decides what happens next.
 */
package dream.at4u.walls.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView

import dream.at4u.walls.R
import dream.at4u.walls.fragments.CategoryClick

/**
 * Each pair's first value is both the label and the key sent to categoryClick. The second value is
 * what Glide loads.
 */
class TrendyCatAdapter(
    val context: Context,
    val categoryClick: CategoryClick,
    private val pairList: List<Pair<String, String>>
): RecyclerView.Adapter<TrendyCatAdapter.CategoryHolder>() {

    class CategoryHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val card: MaterialCardView = itemView.findViewById(R.id.cardView)
        val thumb: ImageView = itemView.findViewById(R.id.trendyThumb)
        val name: TextView = itemView.findViewById(R.id.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_trendy_category, parent, false)
        return CategoryHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        val item = pairList[position]

        // The listener is set again on every bind, so a recycled card reports the name of the item
        // it now holds.
        holder.card.setOnClickListener {
            categoryClick.onClick(item.first)
        }

        holder.name.text = item.first
        // DATA keeps the downloaded original on disk rather than the cropped result. Repeat loads
        // skip the network, but they decode and crop again.
        Glide.with(context)
            .asBitmap()
            .load(item.second)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(holder.thumb)
    }

    override fun getItemCount(): Int = pairList.size
}
