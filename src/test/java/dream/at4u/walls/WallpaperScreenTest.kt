/*
 * Robolectric tests of the single-wallpaper screen. Each opens TrendyWallActivity with one served
 * sample item, waits for its image, then drives the controls through the activity's binding. It
 * checks the effects through shadows of system services: visibility toggling and back, the
 * favourites list in preferences and the heart tint, the colour sheet and the clipboard, the
 * wallpaper flags for each radio choice, and the queued download.
 */
package dream.at4u.walls

import android.app.DownloadManager
import android.app.WallpaperManager
import android.app.WallpaperManager.FLAG_LOCK
import android.app.WallpaperManager.FLAG_SYSTEM
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import dream.at4u.walls.fragments.DetailFragment
import dream.at4u.walls.ui.TrendyWallActivity
import dream.at4u.walls.utility.PreferenceSaver
import dream.at4u.walls.utility.TrendyWallItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WallpaperScreenTest : WithWallServer() {

    /**
     * server is already set here, because the WithWallServer superclass initializes its properties
     * before this class does.
     */
    private val item = TrendyWallItem("Midnight", "${server.url}/images/Dark/Midnight.png", "Dark")

    /** Opens the screen as TrendyWallAdapter does, and waits for the image. */
    private fun open(): TrendyWallActivity {
        val intent = Intent(app, TrendyWallActivity::class.java).putExtra("WALL", item)
        val activity = Robolectric.buildActivity(TrendyWallActivity::class.java, intent).setup().get()
        // The image loads asynchronously, so the tests start only once the thumb has a drawable.
        waitUntil { activity.binding.thumb.drawable != null }
        return activity
    }

    /**
     * Null when no tint list is set, which is how the heart shows for an item that is not a
     * favourite.
     */
    private fun TrendyWallActivity.heartColor() = binding.favImage.imageTintList?.defaultColor

    @Test
    fun tappingTheImageTogglesTheControlsAndBackReturns() {
        val activity = open()
        val binding = activity.binding
        binding.thumb.performClick()
        assertEquals(View.GONE, binding.linearLayout.visibility)
        assertEquals(View.GONE, binding.categoryBackBtn.visibility)
        binding.thumb.performClick()
        assertEquals(View.VISIBLE, binding.linearLayout.visibility)
        assertEquals(View.VISIBLE, binding.categoryBackBtn.visibility)
        binding.categoryBackBtn.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun heartAddsAndRemovesTheFavouriteAndShowsIt() {
        val red = ContextCompat.getColor(app, R.color.red_active)
        val activity = open()
        activity.binding.favourite.performClick()
        assertEquals(listOf(item), PreferenceSaver.newInstance(app).favList)
        assertEquals(red, activity.heartColor())
        // A freshly opened screen reads favourites from preferences, so the red heart persists
        // across instances.
        assertEquals(red, open().heartColor())

        activity.binding.favourite.performClick()
        assertEquals(emptyList<TrendyWallItem>(), PreferenceSaver.newInstance(app).favList)
        assertEquals(null, open().heartColor())
    }

    @Test
    fun infoShowsSixColoursAndCopiesOne() {
        val activity = open()
        activity.binding.info.performClick()
        val sheet = { activity.supportFragmentManager.findFragmentByTag("DF") as DetailFragment? }
        // childCount counts laid-out rows, so this waits until all six colour swatches are bound.
        waitUntil { sheet()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount == 6 }
        val view = sheet()!!.requireView()
        assertEquals("Midnight", view.findViewById<TextView>(R.id.description).text)

        val swatch = view.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0)
        // Clicking a swatch copies its displayed colour text as the first item on the clipboard.
        swatch.performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals(swatch.findViewById<TextView>(R.id.textColor).text,
            clipboard.primaryClip!!.getItemAt(0).text)

        view.findViewById<View>(R.id.close).performClick()
        // Close dismisses the sheet and removes the "DF" fragment.
        waitUntil { sheet() == null }
    }

    @Test
    fun applySetsTheShownImageForTheChosenScreens() {
        val activity = open()
        val wallpapers = WallpaperManager.getInstance(app)
        // Each round first puts this 1×1 bitmap on both screens, so a screen left untouched keeps
        // exactly this instance.
        val before = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        for ((choice, screens) in listOf(R.id.home to FLAG_SYSTEM, R.id.lock to FLAG_LOCK,
                R.id.both to (FLAG_SYSTEM or FLAG_LOCK))) {
            wallpapers.setBitmap(before, null, true, FLAG_SYSTEM or FLAG_LOCK)
            activity.binding.apply.performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<RadioButton>(choice).performClick()
            dialog.findViewById<View>(R.id.apply).performClick()
            // Applying is asynchronous; a closed dialog and a hidden progress bar mark it as
            // finished.
            waitUntil { !dialog.isShowing && activity.binding.progressBar.visibility == View.GONE }

            for (screen in listOf(FLAG_SYSTEM, FLAG_LOCK)) {
                val bitmap = shadowOf(wallpapers).getBitmap(screen)
                // The infix and binds tighter than ==, so this tests the screen's bit. For the
                // lock choice, FLAG_SYSTEM gives zero, so the home bitmap must still be before.
                if (screens and screen == 0) assertSame(before, bitmap) else {
                    assertNotSame(before, bitmap)
                    // A screen that was set holds a different bitmap, whose top-left pixel equals
                    // the fixed ARGB value.
                    assertEquals(0xFF1A237E.toInt(), bitmap!!.getPixel(0, 0))
                }
            }
        }
    }

    @Test
    fun saveEnqueuesTheDownloadIntoPictures() {
        open().binding.save.performClick()
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        // One click queues exactly one request, for the item's url, saved under Pictures/Trendy
        // Walls.
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0))
        assertEquals(item.url, request.uri.toString())
        assertTrue(request.destination.path!!.contains("/Pictures/Trendy Walls/"))
    }
}
