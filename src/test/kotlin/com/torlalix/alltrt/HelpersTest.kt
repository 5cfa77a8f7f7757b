/*
 * Checks the util helpers one at a time under Robolectric, each test on a fresh application with
 * fresh preferences. SharedHelper is checked through its flags, counters, sets and daily keys,
 * partly by reading sharedHelperPrefs and its change notices. ListLiveData is checked through the
 * lists an observer sees, and BaseFragment's launch through a page that counts runs. The view,
 * clipboard, share, resource and content-type helpers are checked through their outputs.
 */
package com.torlalix.alltrt

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.torlalix.alltrt.chat.MiniChatTextAdapter
import com.torlalix.alltrt.util.DateUtil
import com.torlalix.alltrt.util.ListLiveData
import com.torlalix.alltrt.util.SharedHelper
import com.torlalix.alltrt.util.clickTextShare
import com.torlalix.alltrt.util.copyText
import com.torlalix.alltrt.util.getBackgroundColor
import com.torlalix.alltrt.util.getJsonArray
import com.torlalix.alltrt.util.getLightBackgroundColor
import com.torlalix.alltrt.util.getTextColor
import com.torlalix.alltrt.util.getURLForResource
import com.torlalix.alltrt.util.html
import com.torlalix.alltrt.util.time
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class HelpersTest : AppTest() {

    @Test
    fun sharedHelperFlagsAndCounters() {
        // A fresh install reads as a first launch until setIsNotFirstLaunch is called.
        assertTrue(SharedHelper.isFirstLaunch)
        SharedHelper.setIsNotFirstLaunch()
        assertFalse(SharedHelper.isFirstLaunch)

        // true at once, then once every showCount + 2 calls
        assertEquals(listOf(true, false, false, true, false, false, true), (1..7).map { SharedHelper.canShowAd(1) })
        // Once canShowAd has run, isFirstAds reads false.
        assertFalse(SharedHelper.isFirstAds)

        sharedHelperPrefs.edit().putString("board_list", "[]").commit()
        repeat(10) { SharedHelper.plusCallCount() }
        assertEquals(10, SharedHelper.getPlusCallCount())
        assertTrue(sharedHelperPrefs.contains("board_list"))
        // Ten calls keep the count at 10 and leave board_list in place. The eleventh call, one
        // past 10, resets the count to 0 and removes board_list.
        SharedHelper.plusCallCount()
        assertEquals(0, SharedHelper.getPlusCallCount())
        assertFalse(sharedHelperPrefs.contains("board_list"))
    }

    @Test
    fun sharedHelperStoresSetsAndDailyEntries() {
        // The editor writes to disk only the keys that it tells its listeners of.
        val written = mutableListOf<String?>()
        // Keys are collected in notice order, duplicates included.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> written += key }
        sharedHelperPrefs.registerOnSharedPreferenceChangeListener(listener)
        SharedHelper.setReportBoardKey("a")
        // Adding "a" again leaves the set as it was, so only the first call and the "b" call are
        // noticed under reportboard.
        SharedHelper.setReportBoardKey("a")
        SharedHelper.setReportBoardKey("b")
        assertEquals(setOf("a", "b"), SharedHelper.getReportBoardKeys())
        SharedHelper.saveShareText("x")
        // saveShareText returns the whole stored set, here x and y. Each of the three share-text
        // calls is noticed under the emoticon key.
        assertEquals(setOf("x", "y"), SharedHelper.saveShareText("y").toSet())
        // removeShareText returns what is left.
        assertEquals(listOf("y"), SharedHelper.removeShareText("x"))
        assertEquals(listOf("reportboard", "reportboard", "emoticon", "emoticon", "emoticon"), written)

        assertFalse(SharedHelper.hasTodayChat("20210426chat"))
        SharedHelper.saveTodayChat("20210426chat", "")
        // An empty text does not count as that day's chat.
        assertFalse(SharedHelper.hasTodayChat("20210426chat"))
        SharedHelper.saveTodayChat("20210426chat", "こんにちは")
        assertTrue(SharedHelper.hasTodayChat("20210426chat"))

        // News missing for a day reads as an empty string.
        assertEquals("", SharedHelper.getNewsJson("20210426"))
        SharedHelper.saveNewsJson("20210426", "[]")
        assertEquals("[]", SharedHelper.getNewsJson("20210426"))

        assertEquals("", SharedHelper.getUpdateTime())
        SharedHelper.updateTime()
        // updateTime stores today's date in DateUtil's yyyyMMdd form.
        assertEquals(DateUtil.getyyyyMMdd(), SharedHelper.getUpdateTime())
    }

    @Test
    fun listLiveDataTellsEachChange() {
        val list = ListLiveData<String>()
        val seen = mutableListOf<List<String>>()
        // The observer gets the current empty list at once. A copy is kept so each entry holds the
        // contents at its own notice.
        list.observeForever(Observer { seen += it.toList() })
        list.add("a")
        list.addAll(listOf("b", "c"))
        list.remove("b")
        // clear(false) empties the list without a notice, so the next entry seen is ["d"], not an
        // empty list; clear(true) does notify.
        list.clear(false)
        assertFalse("a" in list)
        list.add("d")
        list.clear(true)
        assertEquals(listOf(emptyList(), listOf("a"), listOf("a", "b", "c"), listOf("a", "c"), listOf("d"), emptyList()), seen)

        // From another thread, the list that observers read changes only when the post arrives.
        list.add("e")
        // join() waits until the post call returns, so the check below sees the value before the
        // main thread handles the post.
        thread { list.postClearAndAddAll(listOf("f")) }.join()
        assertEquals(listOf("e"), list.value)
        idle()
        assertEquals(listOf("f"), seen.last())
    }

    /** A page that starts a coroutine for each view it makes. */
    class CoroutinePage : BaseFragment() {
        /**
         * Counts coroutine runs, one launched per onViewCreated.
         */
        var runs = 0
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = View(inflater.context)
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            launch { runs++ }
        }
    }

    @Test
    fun coroutineFragmentRunsForEachNewView() {
        val activity = startMain()
        val page = CoroutinePage()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        idle()
        // Detach destroys the view and attach makes a new one, so onViewCreated runs a second time
        // and launches again.
        activity.supportFragmentManager.beginTransaction().detach(page).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(page).commitNow()
        idle()
        assertEquals(2, page.runs)
    }

    @Test
    fun androidUtils() {
        val view = TextView(app)
        // 65 s gives 1:05; 3725 s is 1 h 2 min 5 s and gives 1:02:05; a negative length gives
        // LIVE.
        assertEquals(listOf("1:05", "1:02:05", "LIVE"), listOf(65L, 3725L, -1L).map { view.time(it); view.text.toString() })
        view.html("<b>演歌</b> &amp; 歌謡")
        // Tags are dropped and &amp; becomes &.
        assertEquals("演歌 & 歌謡", view.text.toString())

        copyText(app, "コピー")
        assertEquals("コピー", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        // Without a toast argument, no toast appears.
        assertEquals(0, ShadowToast.shownToastCount())
        copyText(app, "コピー", toast = "コピーしました")
        assertEquals("コピーしました", ShadowToast.getTextOfLatestToast())

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        clickTextShare(caller, "演歌")
        val chooser = shadowOf(caller).nextStartedActivity
        // The send intent sits inside a chooser. Its text is the given text, a blank line, then
        // the store link for the package.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", send.type)
        assertEquals("演歌\n\nhttps://play.google.com/store/apps/details?id=com.torlalix.alltrt", send.getStringExtra(Intent.EXTRA_TEXT))

        // The URL joins the android.resource scheme, the package name and the numeric drawable id.
        assertEquals("android.resource://com.torlalix.alltrt/${R.drawable.wallpaper_1}", getURLForResource(app, R.drawable.wallpaper_1).toString())
    }

    @Test
    fun multiViewUtils() {
        // Entries are split on commas and trimmed, and only names ending in .json are kept, so
        // "a.txt" alone gives an empty list.
        assertEquals(listOf("a.json", "b.json"), getJsonArray("a.json, b.json "))
        assertEquals(listOf("a.json"), getJsonArray("a.json"))
        assertEquals(emptyList<String>(), getJsonArray("a.txt"))

        // Each color helper maps the app's content type to its matching color resource.
        val type = app.getString(R.string.content_type)
        assertEquals(app.getColor(R.color.enka_text), getTextColor(type, app))
        assertEquals(app.getColor(R.color.enka_bg), getBackgroundColor(type, app))
        assertEquals(app.getColor(R.color.enka_light), getLightBackgroundColor(type, app))
    }

    @Test
    fun miniChatTextAdapterBindsItsTexts() {
        val adapter = MiniChatTextAdapter()
        adapter.simpleData = listOf("一", "二")
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
        // Binding position 1 shows the second text.
        adapter.onBindViewHolder(holder, 1)
        assertEquals(2, adapter.itemCount)
        assertEquals("二", holder.textView.text.toString())
    }
}
