/*
 * Stateless Android helpers for setting TextView text, checking connectivity, sharing or copying
 * text, showing toasts and converting sizes. Each one takes what it needs from the Context or view
 * it is given and shares nothing with the others.
 */
package com.torlalix.alltrt.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.text.Html
import android.util.DisplayMetrics
import android.widget.TextView
import android.widget.Toast
import kotlin.math.roundToInt

/**
 * Chooses the fromHtml overload by API level: from N the legacy mode flag is passed, and below N
 * the older one-argument form is used.
 */
fun TextView.html(htmlText: String) {
    text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(htmlText)
    }
}

/**
 * Returns false when the connectivity service or the active network is missing; a network that is
 * still connecting counts as connected.
 */
fun Context.isConnectedToNetwork(): Boolean {
    val connectivityManager = this
        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        ?: return false
    val networkInfo = connectivityManager.activeNetworkInfo ?: return false
    return networkInfo.isConnectedOrConnecting
}

fun getURLForResource(context: Context, resourceId: Int): Uri {
    return Uri.parse("android.resource://" + context.packageName + "/" + resourceId)
}

fun Context.shortToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/**
 * The shared text is the message, a blank line, then a store link built from this app's package
 * name.
 */
fun clickTextShare(context: Context, message: String) {
    context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(
            Intent.EXTRA_TEXT, "$message\n\nhttps://play.google.com/store/apps/details?id=${context.packageName}"
        )
    }, "공유"))
}

/**
 * Any exception while copying shows a fixed failure toast. The success toast appears only when
 * toast is not empty.
 */
fun copyText(context: Context, text: String, label: String = "", toast: String = "") {
    try {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)
        if (toast.isNotEmpty()) Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
    } catch (ignored: Exception) {
        Toast.makeText(context, ("Fail to copy to clipboard"), Toast.LENGTH_SHORT).show()
    }
}

/**
 * The value is read as seconds, and a negative value means live. Example: 3725 gives 5 s, then 62
 * min, then 1 h, shown as 1:02:05; 65 gives 1:05 with no hour part.
 */
fun TextView.time(time: Long) {
    if (time < 0){
        text = "LIVE"
        return
    }

    var t = time
    val second = t % 60
    t /= 60
    val minute = t % 60
    t /= 60
    text = (if (t > 0) "$t:${if (minute < 10) "0$minute" else minute}:${if (second < 10) "0$second" else second}" else "$minute:${if (second < 10) "0$second" else second}")
}

/**
 * Scales by horizontal dpi over the 160 baseline and rounds: 10 dp at xdpi 320 gives 20 px.
 */
fun dpToPx(dp: Int, context: Context): Int {
    val xdpi: Float = context.getResources().getDisplayMetrics().xdpi
    val px = dp * (xdpi / DisplayMetrics.DENSITY_DEFAULT)
    return px.roundToInt()
}

/**
 * Reads the system Resources instead of a Context; 20 px at xdpi 320 gives 10 dp.
 */
fun pxToDp(px: Int): Int {
    val displayMetrics = Resources.getSystem().displayMetrics
    val dp = px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)
    return dp.roundToInt()
}
