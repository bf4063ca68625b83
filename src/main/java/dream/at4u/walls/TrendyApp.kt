/*
 * Sets up the networking client and the OneSignal push SDK when the application process starts.
 * This runs before any activity, so later screens can make requests and receive notifications
 * without initializing anything themselves.
 */
package dream.at4u.walls

import android.app.Application

import com.androidnetworking.AndroidNetworking
import com.onesignal.OneSignal

class TrendyApp: Application() {

    override fun onCreate() {
        super.onCreate()
        AndroidNetworking.initialize(this)
        OneSignal.initWithContext(this)
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")
        OneSignal.promptForPushNotifications()
        // Completing the event with its own notification lets notifications that arrive while the
        // app is in the foreground still be displayed.
        OneSignal.setNotificationWillShowInForegroundHandler { notificationReceivedEvent ->
            notificationReceivedEvent.complete(
                notificationReceivedEvent.notification
            )
        }
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true)
        OneSignal.pauseInAppMessages(true)
        OneSignal.setLocationShared(false)
    }
}
