package com.torlalix.alltrt.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.torlalix.alltrt.R
import com.torlalix.alltrt.TorlaLixApp
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

fun Activity.activityResumed() {
    (application as TorlaLixApp).activityResumed()
}

fun Activity.activityPaused() {
    (application as TorlaLixApp).activityPaused()
}

/**
 * Adds the fragment into the container of activity_main_bottom.
 */
fun AppCompatActivity.addFragment(fragment: Fragment) {
    supportFragmentManager.beginTransaction()
        .add(R.id.fragmentContainer, fragment)
        .commit()
}

/**
 * Opens this app's page in the store, with the same link form as the push notifications.
 */
fun Context.clickReview() {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
}

/**
 * The feed's RFC 822 date in the form the app shows, keeping the feed's own offset:
 * "Mon, 26 Apr 2021 10:00:00 +0900" gives "2021/04/26 10:00". Any other text is returned as it is.
 */
fun String.replacePubData(): String = try {
    OffsetDateTime.parse(this, DateTimeFormatter.RFC_1123_DATE_TIME)
        .format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"))
} catch (e: DateTimeParseException) {
    this
}
