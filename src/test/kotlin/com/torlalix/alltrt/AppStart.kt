package com.torlalix.alltrt

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.viewpager.widget.ViewPager
import com.dueeeke.tablayout.CommonTabLayout
import newsfeed.FeedServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): the app as Android starts it from the launcher, with the news feed served
 * on this machine. Prints the tabs and the page that shows, and saves the window to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppTest() {

    @Test
    fun start() {
        val feedServer = FeedServer(File("stubs/newsfeed"))
        try {
            val activity = startMain()
            val tabLayout = activity.findViewById<CommonTabLayout>(R.id.tabLayout)
            val pager = activity.findViewById<ViewPager>(R.id.viewPager)
            println("tabs: " + tabLayout.textViews().joinToString(" | ") { it.text })
            println("page: " + tabLayout.textViews()[pager.currentItem].text)

            val window = activity.window.decorView
            val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
            window.draw(Canvas(bitmap))
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("window: target/start.png")
        } finally {
            feedServer.stop()
        }
    }
}
