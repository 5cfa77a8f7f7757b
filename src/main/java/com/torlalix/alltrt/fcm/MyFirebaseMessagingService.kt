/*
 * Receives Firebase Cloud Messaging pushes, refreshes the launcher badge from SharedHelper and,
 * when SharedHelper reports notifications enabled, posts a system notification built from the
 * message's data map. onMessageReceived pulls six string fields from that map and passes them to
 * sendNotification, which picks exactly one of five branches by which fields are non-blank. Every
 * posting branch calls createOreoChannel before notify, so the channel named by CHANNEL_ID exists
 * on Android O and later. Branches that carry a url download a large picture through
 * getBitmapFromURL on the same thread before the notification is posted.
 */
package com.torlalix.alltrt.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.torlalix.alltrt.MainActivity
import com.torlalix.alltrt.R
import com.torlalix.alltrt.util.SharedHelper
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import me.leolin.shortcutbadger.ShortcutBadger

internal class MyFirebaseMessagingService : FirebaseMessagingService() {
    private val TAG = "MyFirebaseMsgService"
    /**
     * Shared by every NotificationCompat.Builder and by createOreoChannel, so on Android O and
     * later all notifications land in the one channel that method registers.
     */
    private val CHANNEL_ID = "MessagingChannel"

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // SharedHelper is read below for the badge count and the enabled flag, so it is
        // initialised first with the application context.
        SharedHelper.init(this.application)

        // The !! throws if the message reports no sender.
        Log.d(TAG, "From: " + remoteMessage.from!!)

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)

            // Only logs; the data fields are still read further down whether or not this runs.
            handleNow()
        }

        // Check if message contains a notification payload.
        if (remoteMessage.notification != null) {
            // A payload without a body logs "null".
            Log.d(TAG, "Message Notification Body: " + remoteMessage.notification!!.body)
        }

        // Store the badge count and show it on the launcher icon
        SharedHelper.setNotificationCount(SharedHelper.notificationCount)
        // The badge shows the value that was just read and written back; nothing here changes the
        // count.
        ShortcutBadger.applyCount(this, SharedHelper.notificationCount)

        // Show a notification only if the user has notifications enabled
        if (SharedHelper.notificationEnabled) {
            // Absent keys come through as null, so a message with an empty data map passes six
            // nulls, matches no branch in sendNotification, and shows nothing.
            sendNotification(
                remoteMessage.data["title"],
                remoteMessage.data["content"],
                remoteMessage.data["url"],
                remoteMessage.data["marketUrl"],
                remoteMessage.data["isVibrate"],
                remoteMessage.data["siteUrl"]
            )
        }
    }

    /**
     * Does no work beyond logging.
     */
    private fun handleNow() {
        Log.d(TAG, "Short lived task is done.")
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private fun sendNotification(
        title: String? = "",
        content: String? = "",
        url: String?,
        marketUrl: String?,
        isVibrate: String?,
        siteUrl: String?
    ) {

        // Looks up a mipmap by the name held in R.string.mipmapres; getIdentifier returns 0 when
        // no such resource exists.
        val msgImageRes = baseContext.resources.getIdentifier(
            getString(R.string.mipmapres),
            "mipmap",
            baseContext.getPackageName()
        )
        val msgImage: Bitmap =
            BitmapFactory.decodeResource(this.resources, msgImageRes)


        // Branches are checked in this order: url plus marketUrl, marketUrl alone, siteUrl, url
        // alone, then title plus content. For example, marketUrl "a.b" with url "" skips the first
        // and takes the second.
        if (!url.isNullOrBlank() && !marketUrl.isNullOrBlank()) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=$marketUrl")
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once. Its request code, the clock's
            // millisecond like the notification's id, keeps it apart from other notifications' intents.
            val pendingIntent = PendingIntent.getActivity(this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_ONE_SHOT)
            val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            notificationBuilder.setSmallIcon(R.drawable.ic_notification).setLargeIcon(msgImage)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

            // The style is bound to this builder and then set again on it below, after the picture
            // is added.
            val bigPictureStyle = NotificationCompat.BigPictureStyle(notificationBuilder)
            bigPictureStyle.setBigContentTitle(title)

            // The branch condition already rules out null here; getBitmapFromURL can still return
            // null if the download or decode fails.
            if (url != null) {
                bigPictureStyle.bigPicture(getBitmapFromURL(url))
            }
            notificationBuilder.setStyle(bigPictureStyle)

            val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            createOreoChannel()
            // The id is the millisecond clock cut to Int, so each message normally gets a new id
            // and stacks beside earlier ones rather than replacing them; two in the same
            // millisecond would share one.
            notificationManager.notify(System.currentTimeMillis().toInt() /* ID of notification */, notificationBuilder.build())
        } else if (!marketUrl.isNullOrBlank()) {
            // Same store link and look as the first branch, but without a big picture, since url
            // is blank.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=$marketUrl")
            val pendingIntent = PendingIntent.getActivity(this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_ONE_SHOT)
            val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            notificationBuilder.setSmallIcon(R.drawable.ic_notification).setLargeIcon(msgImage)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

            val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            createOreoChannel()
            notificationManager.notify(System.currentTimeMillis().toInt() /* ID of notification */, notificationBuilder.build())
        } else if (!siteUrl.isNullOrBlank()) {
            val intent = Intent(Intent.ACTION_VIEW)
            // siteUrl is opened exactly as sent; the tap goes to whatever app handles that URI.
            intent.data = Uri.parse(siteUrl)
            val pendingIntent = PendingIntent.getActivity(this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_ONE_SHOT)
            val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            notificationBuilder.setSmallIcon(R.drawable.ic_notification).setLargeIcon(msgImage)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

            val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            createOreoChannel()
            notificationManager.notify(System.currentTimeMillis().toInt() /* ID of notification */, notificationBuilder.build())
        } else if (!url.isNullOrBlank()) {
            // With only url set, the url serves just as the big picture, and tapping opens
            // MainActivity.
            val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            val intent = Intent(this, MainActivity::class.java)
            // CLEAR_TOP finishes activities above an existing MainActivity so the tap brings that
            // one forward instead of stacking another.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            val pendingIntent = PendingIntent.getActivity(
                this, System.currentTimeMillis().toInt() /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT
            )
            val defaultSoundUri =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            notificationBuilder.setSmallIcon(R.drawable.ic_notification).setLargeIcon(msgImage)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

            val bigPictureStyle = NotificationCompat.BigPictureStyle(notificationBuilder)
            bigPictureStyle.setBigContentTitle(title)

            if (url != null) {
                bigPictureStyle.bigPicture(getBitmapFromURL(url))
            }
            notificationBuilder.setStyle(bigPictureStyle)

            val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            createOreoChannel()
            notificationManager.notify(System.currentTimeMillis().toInt() /* ID of notification */, notificationBuilder.build())
        } else if (!title.isNullOrBlank() && !content.isNullOrBlank()) {
            // The fallback for plain text messages; both title and content must be non-blank,
            // otherwise no notification is posted at all.
            val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            val pendingIntent = PendingIntent.getActivity(
                this, System.currentTimeMillis().toInt() /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT
            )
            val defaultSoundUri =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            notificationBuilder.setSmallIcon(R.drawable.ic_notification).setLargeIcon(msgImage)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)

            // Only the exact lowercase string "true" matches, so "True" or "1" leaves default
            // priority and no sound set on the builder.
            if (isVibrate == "true") {
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSound(defaultSoundUri)
            }

            val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            createOreoChannel()
            notificationManager.notify(System.currentTimeMillis().toInt() /* ID of notification */, notificationBuilder.build())
        }

    }

    /**
     * Runs before every notify; on versions below O there are no channels and nothing happens.
     * Registering an id that already exists does not create a second channel.
     */
    private fun createOreoChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    "Default",
                    NotificationManager.IMPORTANCE_HIGH
                )
                    .apply { enableVibration(true) }
            )
        }
    }

    /**
     * Returns null for a null src, for any IOException (a malformed URL string is one, as
     * MalformedURLException extends it), or when decodeStream cannot read the bytes as an image.
     * The use block closes the input stream after decoding.
     */
    private fun getBitmapFromURL(src: String?): Bitmap? {
        if (src == null) return null
        return try {
            val url = URL(src)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            input.use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            null
        }
    }


    /**
     * The new token is neither stored nor sent anywhere, and the success listener is empty.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)

        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { }
    }
}
