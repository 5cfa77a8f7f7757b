// Replacement for FinestWebView (com.thefinestartist.finestwebview, not served here): opens the page
// for viewing in whatever app shows web pages. Written from this app's calls.
package com.thefinestartist.finestwebview

import android.content.Context
import android.content.Intent
import android.net.Uri

class FinestWebView {

    class Builder(private val context: Context) {

        /** The viewing app has its own refresh; kept for the callers' chain. */
        fun showSwipeRefreshLayout(show: Boolean) = this

        fun show(url: String) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
