/*
 * Starts MainActivity, shows the wallpaper tab (position 4) or the wise-words tab (position 5),
 * and checks that the list has one row per resource entry. Each test then taps a row, takes the
 * intent that the tap started, builds the detail activity from that intent, and compares what it
 * shows with the tapped entry. The shown picture is compared by the drawable resource id it was
 * created from.
 */
package com.torlalix.alltrt

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torlalix.alltrt.share.resource.getBg
import com.torlalix.alltrt.share.resource.getWisdomBg
import com.torlalix.alltrt.share.resource.getWisdomText
import com.torlalix.alltrt.share.wallpaper.WallPaperDetailActivity
import com.torlalix.alltrt.share.wallpaper.WallPaperFragment
import com.torlalix.alltrt.share.wisewords.SimpleImageAndTextViewHolder
import com.torlalix.alltrt.share.wisewords.WiseWordsDetailActivity
import com.torlalix.alltrt.share.wisewords.WiseWordsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareTest : AppTest() {

    /**
     * This string selects which lists getBg, getWisdomBg and getWisdomText return, so the tests
     * and the app read the same content.
     */
    private val contentType get() = app.getString(R.string.content_type)

    @Test
    fun wallpaperTapOpensItsPicture() {
        val activity = startMain()
        val grid = activity.showTab<WallPaperFragment>(4).requireView().findViewById<RecyclerView>(R.id.recyclerViewPopular)
        // With 3 entries, index 1 (the middle one) exists for the tap below.
        assertEquals(3, getBg(contentType).size)
        assertEquals(getBg(contentType).size, grid.adapter!!.itemCount)

        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the !!
        // fails there first.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Robolectric records the started intent but does not launch it, so the detail activity is
        // built by hand from it.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(WallPaperDetailActivity::class.java.name, opened.component!!.className)
        val detail = Robolectric.buildActivity(WallPaperDetailActivity::class.java, opened).setup().get()
        assertEquals(getBg(contentType)[1], pictureOf(detail.findViewById(R.id.detailImageView)))
    }

    @Test
    fun wiseWordTapOpensItsTextAndPicture() {
        val activity = startMain()
        val list = activity.showTab<WiseWordsFragment>(5).requireView().findViewById<RecyclerView>(R.id.recyclerViewPopular)
        assertTrue(getWisdomBg(contentType).size >= 3)
        // The row count follows the text list, not the picture list.
        assertEquals(getWisdomText(contentType).size, list.adapter!!.itemCount)

        val row = list.findViewHolderForAdapterPosition(0) as SimpleImageAndTextViewHolder
        // The row is tinted from its picture's palette once that picture has loaded.
        idleUntil { row.backGroundLayout.background is ColorDrawable }
        row.itemView.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(WiseWordsDetailActivity::class.java.name, opened.component!!.className)
        val detail = Robolectric.buildActivity(WiseWordsDetailActivity::class.java, opened).setup().get()
        assertEquals(row.text, detail.findViewById<TextView>(R.id.detailTextView).text.toString())
        // The detail picture must be the row's own bgId, not the entry at the same index.
        assertEquals(row.bgId, pictureOf(detail.findViewById(R.id.detailImageView)))
    }

    private fun pictureOf(imageView: ImageView) = shadowOf(imageView.drawable).createdFromResId
}
