/*
 * Checks MainActivity's back-press flow and its dialogs under Robolectric. The first back opens
 * BackFirstDialogFragment, whose review link opens the store page and closes the dialog. Later
 * backs open BackAdmobDialogFragment, where cancel keeps the activity and finish ends it. The
 * other tests fill the ad dialog from a NativeAd set before show, and check which
 * BackDialogSharing buttons reach its listener.
 */
package com.torlalix.alltrt

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.gms.ads.nativead.NativeAd
import com.torlalix.alltrt.util.widget.BackAdmobDialogFragment
import com.torlalix.alltrt.util.widget.BackDialogSharing
import com.torlalix.alltrt.util.widget.BackFirstDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackPressTest : AppTest() {

    @Test
    fun firstBackAsksForAReviewThenTheAdDialogShows() {
        val activity = startMain()
        activity.onBackPressed()
        idle()
        val first = dialog<BackFirstDialogFragment>(activity)
        // The review link must give the market link built from the package name, the same form
        // Context.clickReview uses.
        first.requireView().findViewById<View>(R.id.reviewTextView).performClick()
        idle()
        val review = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, review.action)
        assertEquals("market://details?id=com.torlalix.alltrt", review.dataString)
        // The review tap also removes the first dialog, so the next back finds only the ad dialog.
        assertFalse(first.isAdded)

        activity.onBackPressed()
        idle()
        var adDialog = dialog<BackAdmobDialogFragment>(activity).requireView()
        // With no native ad handed in, the dialog shows its empty text.
        assertEquals(View.VISIBLE, adDialog.findViewById<View>(R.id.emptyTextView).visibility)
        adDialog.findViewById<View>(R.id.tv_cancel).performClick()
        idle()
        assertFalse(activity.isFinishing)
        // Cancel dismisses the dialog without finishing, so no DialogFragment is left when the
        // third back comes.
        assertTrue(activity.supportFragmentManager.fragments.none { it is DialogFragment })

        activity.onBackPressed()
        idle()
        adDialog = dialog<BackAdmobDialogFragment>(activity).requireView()
        adDialog.findViewById<View>(R.id.tv_finish).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun nativeAdHandedOnBeforeShowingFillsTheDialog() {
        val activity = startMain()
        val adDialog = BackAdmobDialogFragment.newInstance()
        // An ad object with fixed texts and no icon, handed to the dialog before show is called.
        adDialog.setNativeAd(object : NativeAd() {
            override val headline = "広告の見出し"
            override val body = "広告の本文"
            override val callToAction = "インストール"
            override val icon: Image? = null
            override fun destroy() {}
        })
        adDialog.show(activity.supportFragmentManager, "back_dialog")
        idle()
        val view = adDialog.requireView()
        assertEquals(View.GONE, view.findViewById<View>(R.id.emptyTextView).visibility)
        assertEquals("広告の見出し", view.findViewById<TextView>(R.id.headline).text.toString())
        assertEquals("広告の本文", view.findViewById<TextView>(R.id.secondline).text.toString())
        assertEquals("インストール", view.findViewById<TextView>(R.id.cta).text.toString())
        // A null icon hides the icon view.
        assertEquals(View.GONE, view.findViewById<View>(R.id.adIcon).visibility)
    }

    @Test
    fun sharingDialogTellsItsListener() {
        val activity = startMain()
        val told = mutableListOf<String>()
        // Each button gets a fresh dialog. The final list shows that every button closes the
        // dialog, while continue calls neither listener method.
        for (button in listOf(R.id.sharingImageView, R.id.tv_finish, R.id.tv_continue)) {
            val sharing = BackDialogSharing.newInstance()
            sharing.setOnClickListener(object : BackDialogSharing.OnClickListener {
                override fun onShare() { told += "share" }
                override fun onFinish() { told += "finish" }
            })
            sharing.show(activity.supportFragmentManager, "sharing")
            idle()
            assertTrue(sharing.getIsShowing())
            sharing.requireView().findViewById<View>(button).performClick()
            idle()
            assertFalse(sharing.getIsShowing())
        }
        assertEquals(listOf("share", "finish"), told)
    }

    /**
     * single() also asserts that exactly one dialog of type T is in the manager; it throws on none
     * or several.
     */
    private inline fun <reified T : DialogFragment> dialog(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().single()
}
