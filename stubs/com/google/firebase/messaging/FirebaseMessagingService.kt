// Stand-in for Firebase Cloud Messaging's service (com.google.firebase.messaging), a push service
// that is not rebuilt here. A message arrives as the service's start intent, whose string extras
// are the message: "from" is the sender and the others are its data. It is handed to
// onMessageReceived as the push service would.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras
        if (extras != null) {
            val data = extras.keySet().filter { it != "from" }.associateWith { extras.getString(it).orEmpty() }
            onMessageReceived(RemoteMessage(extras.getString("from"), data))
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}
}
