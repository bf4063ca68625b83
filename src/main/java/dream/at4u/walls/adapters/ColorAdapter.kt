/*
 * Shows color swatches from a list of color ints. Each card is tinted with its color and labeled
 * with the hex text from hex. Tapping a card gives haptic feedback, copies that same text to the
 * clipboard and confirms it with a toast.
 */
package dream.at4u.walls.adapters

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView

import dream.at4u.walls.R
import dream.at4u.walls.utility.AndroidUtils

class ColorAdapter(
    val context: Context,
    val colorList: List<Int>
): RecyclerView.Adapter<ColorAdapter.PaletteHolder>() {

    class PaletteHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val cardColor: MaterialCardView = itemView.findViewById(R.id.cardColor)
        val textColor: TextView = itemView.findViewById(R.id.textColor)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaletteHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_color, parent, false)
        return PaletteHolder(view)
    }

    override fun onBindViewHolder(holder: PaletteHolder, position: Int) {
        val item = colorList[position]

        holder.cardColor.setCardBackgroundColor(item)
        holder.textColor.text = hex(item)
        // The listener captures this position's color and is set again on every bind, so a
        // recycled card copies the color it now shows.
        holder.cardColor.setOnClickListener {
            AndroidUtils.performHapticFeedback(context, holder.cardColor)
            copyText(hex(item))
        }
    }

    override fun getItemCount(): Int = colorList.size

    /**
     * Integer.toHexString keeps the alpha byte and drops leading zeros. Opaque red 0xFFFF0000
     * gives "#ffff0000", while fully transparent blue 0x000000FF gives only "#ff".
     */
    fun hex(color: Int): String = "#" + Integer.toHexString(color)

    fun copyText(text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Color", text)
        clipboard.setPrimaryClip(clip)

        AndroidUtils.showToast(context, "Copied to clipboard: $text")
    }
}
