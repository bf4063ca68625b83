package dream.at4u.walls

import android.app.NotificationManager
import android.content.Intent
import dream.at4u.walls.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {

    /**
     * The push comes in as the push service delivers it, to OneSignal's receiver. Without its
     * server the SDK never finishes its init, so it takes the app for being in the background and
     * shows the notification without asking TrendyApp's foreground handler.
     */
    @Test
    fun pushIsShown() {
        val app = RuntimeEnvironment.getApplication()
        // Android names the app's main process after the package; WorkManager runs only there.
        app.applicationInfo.processName = app.packageName
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val push = Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
            .putExtra("custom", """{"i":"4f1b2c3d-0000-4000-8000-000000000001"}""")
            .putExtra("title", "New walls")
            .putExtra("alert", "Fresh wallpapers are in")
        app.sendOrderedBroadcast(push, null)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitUntil { notifications.allNotifications.isNotEmpty() }
        assertEquals("New walls", shadowOf(notifications.allNotifications[0]).contentTitle)
    }
}
