// Stand-in for Firebase Cloud Messaging's message (com.google.firebase.messaging): the sender and
// the data of a message; the stand-in push service sends data messages only.
package com.google.firebase.messaging

class RemoteMessage internal constructor(val from: String?, val data: Map<String, String>) {

    val notification: Notification? = null

    class Notification(val body: String?)
}
