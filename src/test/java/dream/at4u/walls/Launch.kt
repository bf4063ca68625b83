package dream.at4u.walls

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.core.view.drawToBitmap
import com.google.android.material.tabs.TabLayout
import dream.at4u.walls.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start here, with Robolectric as its host: the stand-in server on the sample wallpapers,
 * then the manifest's application and launcher activity, as Android starts them. Once the first
 * load has shown, the screen is saved as target/screen.png. Run it with mvn test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {

    @Test
    fun start() {
        startWallServer()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = activity.window.decorView
        waitUntil {
            val thumbs = screen.all().filter { it.id == R.id.trendyThumb }.toList()
            screen.all().filterIsInstance<TabLayout>().any { it.tabCount > 3 } &&
                thumbs.isNotEmpty() && thumbs.all { (it as ImageView).drawable != null }
        }
        File("target/screen.png").outputStream().use {
            screen.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
