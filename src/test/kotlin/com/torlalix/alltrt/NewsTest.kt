/*
 * Serves the news feed from stubs/newsfeed and checks the news tab, the view model's daily cache
 * and the empty view. The list must show the feed's three items, and a tapped item opens a detail
 * with a formatted date and a link. The list must come back after the pager drops the page. With
 * the server stopped, a second load comes from the day's earlier fetch; with neither server nor
 * cache, the empty text shows.
 */
package com.torlalix.alltrt

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.torlalix.alltrt.api.GithubApi
import com.torlalix.alltrt.api.createApi
import com.torlalix.alltrt.api.provideOkHttpClient
import com.torlalix.alltrt.api.provideRetrofit
import com.torlalix.alltrt.news.NaverNewsItem
import com.torlalix.alltrt.util.viewmodel.MainViewModel
import newsfeed.FeedServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NewsTest : AppTest() {

    private var feedServer: FeedServer? = FeedServer(File("stubs/newsfeed"))

    @After
    fun stopServer() {
        feedServer?.stop()
    }

    @Test
    fun tabListsTheFeedAndShowsTheTappedItem() {
        val activity = startMain()
        val list = activity.findViewById<RecyclerView>(R.id.newsRecyclerView)
        // The wait is on the item count reaching three rather than a single idle().
        idleUntil { list.adapter!!.itemCount == 3 }
        assertEquals("演歌の新曲ファイル、今週の注目は", activity.findViewById<TextView>(R.id.titleTextView).text.toString())

        list.getChildAt(1).performClick()
        idle()
        val detail = activity.findViewById<View>(R.id.newsLayout)
        assertEquals("春の歌謡コンサート、大阪で開催へ", detail.texts()[0])
        // The feed's date is shown in the yyyy/MM/dd HH:mm form.
        assertEquals("2021/05/04 18:30", activity.findViewById<TextView>(R.id.pubDataTextView).text.toString())

        activity.findViewById<View>(R.id.seeDetailButton).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/news/spring-concert", opened.dataString)

        // The pager drops the news page's view two pages away and makes it anew on return.
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        pager.setCurrentItem(3, false)
        idle()
        pager.setCurrentItem(0, false)
        idle()
        // The rebuilt RecyclerView must fill to three items again.
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.newsRecyclerView).adapter!!.itemCount)
    }

    @Test
    fun secondLoadOfTheDayComesFromTheCache() {
        // A real client and Retrofit are built against the local server, outside any activity.
        val api = createApi<GithubApi>(provideRetrofit(provideOkHttpClient()))
        val url = app.getString(R.string.news_resource)
        val fetched = load(MainViewModel(api), url)
        assertEquals(3, fetched.size)

        feedServer!!.stop()
        feedServer = null
        // A fresh view model, so nothing from the first load is held in memory.
        val viewModel = MainViewModel(api)
        assertEquals(fetched, load(viewModel, url))
        // No failure is reported even though the server is gone.
        assertNull(viewModel.cantLoadNews.value)
    }

    @Test
    fun withNoServerAndNoCacheTheEmptyViewShows() {
        feedServer!!.stop()
        feedServer = null
        val activity = startMain()
        val empty = activity.findViewById<View>(R.id.emptyTextView)
        // With no feed and nothing stored, the empty text appears while the news layout stays
        // hidden.
        idleUntil { empty.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.newsLayout).visibility)
    }

    private fun load(viewModel: MainViewModel, url: String): List<NaverNewsItem> {
        viewModel.loadNews(url)
        // Waits for either outcome; the !! below throws if only the failure came.
        idleUntil { viewModel.naverNewsItems.value != null || viewModel.cantLoadNews.value != null }
        return viewModel.naverNewsItems.value!!
    }
}
