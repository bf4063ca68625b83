/*
 * Small stateless helpers for UI feedback and for setting the wallpaper. The three public
 * wallpaper calls differ only in the WallpaperManager flags they pass to one private routine,
 * which takes the image an ImageView currently shows and sets it as the wallpaper.
 */
package dream.at4u.walls.utility

import android.app.WallpaperManager
import android.content.Context
import android.content.res.ColorStateList
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.widget.ImageViewCompat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AndroidUtils {

    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    fun performHapticFeedback(context: Context, view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }

    fun setTint(imageView: ImageView, colorRes: Int) {
        // colorRes is a color resource id resolved against the image view's context, and the
        // resulting tint replaces any existing tint list.
        ImageViewCompat.setImageTintList(
            imageView, ColorStateList.valueOf(ContextCompat.getColor(imageView.context, colorRes))
        )
    }

    suspend fun setHomeScreenWallpaper(context: Context, imageView: ImageView) =
        setWallpaper(context, imageView, WallpaperManager.FLAG_SYSTEM)

    suspend fun setLockScreenWallpaper(context: Context, imageView: ImageView) =
        setWallpaper(context, imageView, WallpaperManager.FLAG_LOCK)

    suspend fun setBothScreenWallpaper(context: Context, imageView: ImageView) =
        setWallpaper(context, imageView, WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK)

    /**
     * Sets the picture the image view shows; the bitmap is taken on the caller's thread and handed
     * to WallpaperManager off the main thread.
     */
    private suspend fun setWallpaper(context: Context, imageView: ImageView, which: Int) {
        // Requires the ImageView to hold a drawable; with none, this throws before any IO starts.
        val bitmap = imageView.drawable.toBitmap()
        withContext(Dispatchers.IO) {
            // A null crop hint sets the whole bitmap. which is a bit set, so FLAG_SYSTEM or
            // FLAG_LOCK targets both screens.
            WallpaperManager.getInstance(context).setBitmap(bitmap, null, true, which)
        }
    }
}
