package com.torlalix.alltrt

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.torlalix.alltrt.fcm.MyFirebaseMessagingService
import com.torlalix.alltrt.util.SharedHelper
import newsfeed.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PushTest : AppTest() {

    private val notifications
        get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /**
     * Delivers a message as Google Play services does, a high-priority broadcast to the app's
     * receiver, runs the service start that follows, and returns the notification it posted.
     */
    private fun receive(vararg data: Pair<String, String>): Notification? {
        // A notification's id is the clock's millisecond, and Robolectric's clock stands still.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        val before = notifications
        val message = Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
            .addFlags(Intent.FLAG_RECEIVER_FOREGROUND).putExtra("from", "/topics/alltrt")
        data.forEach { (key, value) -> message.putExtra(key, value) }
        app.sendBroadcast(message)
        idleUntil { shadowOf(app).peekNextStartedService() != null }
        val started = shadowOf(app).nextStartedService
        // The library hands the message to onMessageReceived on a thread of its own.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java, started).create().startCommand(0, 1).get()
        idleUntil { shadowOf(service).isStoppedBySelf }
        return notifications.filter { it !in before }.singleOrNull()
    }

    private fun Notification.opens(): Intent = shadowOf(contentIntent).savedIntent

    @Test
    fun eachMessageRaisesTheBadgeAndTheAppClearsIt() {
        SharedHelper.notificationEnabled = false
        receive("title" to "お知らせ", "content" to "新しい動画")
        receive("title" to "お知らせ", "content" to "新しい動画")
        assertEquals(2, SharedHelper.notificationCount)
        assertEquals(0, notifications.size)

        startMain()
        assertEquals(0, SharedHelper.notificationCount)

        // With the app in front, a notification message, here one without a body, reaches the service.
        receive("gcm.n.e" to "1", "gcm.n.title" to "お知らせ")
        assertEquals(1, SharedHelper.notificationCount)
    }

    @Test
    fun theMessageFieldsChooseWhatTheNotificationOpens() {
        val market = receive("title" to "新曲", "content" to "配信開始", "marketUrl" to "com.example.song")!!
        assertEquals("新曲", market.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("market://details?id=com.example.song", market.opens().dataString)

        val site = receive("title" to "特集", "content" to "記事", "siteUrl" to "https://example.com/feature")!!
        assertEquals(Intent.ACTION_VIEW, site.opens().action)
        assertEquals("https://example.com/feature", site.opens().dataString)

        val plain = receive("title" to "お知らせ", "content" to "本日の放送")!!
        assertEquals(MainActivity::class.java.name, plain.opens().component!!.className)
        // Each notification opens the app once, whichever is tapped first.
        val next = receive("title" to "お知らせ", "content" to "明日の放送")!!
        plain.contentIntent.send()
        next.contentIntent.send()

        val pictureServer = FeedServer(File("src/main/res/drawable-nodpi"))
        try {
            val picture = receive("title" to "壁紙", "content" to "追加", "url" to "http://localhost:${FeedServer.PORT}/wallpaper_1.png")!!
            assertEquals(MainActivity::class.java.name, picture.opens().component!!.className)
            assertNotNull(picture.extras.get(Notification.EXTRA_PICTURE))
        } finally {
            pictureServer.stop()
        }
        assertEquals(5, SharedHelper.notificationCount)
    }
}
