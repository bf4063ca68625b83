package dream.at4u.walls

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import org.junit.After
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wallpapers.WallServer
import java.io.File
import java.time.Duration

/**
 * Starts the stand-in wallpaper server on the sample wallpapers and points wallpapers.example at it.
 */
fun startWallServer() = WallServer(File("stubs/wallpapers")).also {
    System.setProperty("redirect.wallpapers.example", it.url)
}

/**
 * Runs each test against the stand-in wallpaper server.
 */
abstract class WithWallServer {
    val server = startWallServer()
    val app = RuntimeEnvironment.getApplication()!!

    @After
    fun stop() = server.stop()
}

/**
 * Runs the main looper, clock moving, until what holds: network, decoding and diffing happen on
 * other threads.
 */
fun waitUntil(what: () -> Boolean) {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (what()) return
        Thread.sleep(10)
    }
    fail("timed out")
}

fun View.all(): Sequence<View> =
    sequenceOf(this) + ((this as? ViewGroup)?.let { group ->
        (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).all() }
    } ?: emptySequence())
