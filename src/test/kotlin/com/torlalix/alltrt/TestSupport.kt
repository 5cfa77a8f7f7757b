package com.torlalix.alltrt

import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dueeeke.tablayout.CommonTabLayout
import com.google.firebase.provider.FirebaseInitProvider
import com.torlalix.alltrt.util.SharedHelper
import com.torlalix.alltrt.util.fragment.MainFragment
import com.torlalix.alltrt.util.widget.InterstitialAdView
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Each test gets a new TorlaLixApp, which starts Koin (stopped after each test), and an empty
 * SharedHelper store: its prefs are a static lazy that outlives the app, so they are cleared.
 */
abstract class AppTest {
    val app: TorlaLixApp
        get() = RuntimeEnvironment.getApplication() as TorlaLixApp

    /** The store that SharedHelper's static lazy holds. */
    val sharedHelperPrefs: SharedPreferences
        get() = (SharedHelper::class.java.getDeclaredField("prefs\$delegate")
            .apply { isAccessible = true }.get(null) as Lazy<*>).value as SharedPreferences

    /** Android runs the manifest's FirebaseInitProvider before the app starts; Robolectric doesn't. */
    @Before
    fun startFirebase() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.torlalix.alltrt.firebaseinitprovider")
    }

    @Before
    fun clearSharedHelper() {
        sharedHelperPrefs.edit().clear().commit()
    }

    @After
    fun stopApp() {
        stopKoin()
    }

    /**
     * MainActivity started from the launcher intent, once its splash has gone.
     */
    fun startMain(): MainActivity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        idleUntil { activity.findViewById<InterstitialAdView>(R.id.interstitialAdView).visibility == View.GONE }
        return activity
    }
}

/**
 * Taps the tab at that position and returns the page it shows.
 */
inline fun <reified T : Fragment> MainActivity.showTab(position: Int): T {
    findViewById<CommonTabLayout>(R.id.tabLayout).getChildAt(position).performClick()
    idle()
    val mainFragment = supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
    return mainFragment.childFragmentManager.fragments.filterIsInstance<T>().single()
}

/**
 * Runs the main looper until the condition holds; work on other threads posts back to it.
 */
fun idleUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
        idle()
        if (condition()) return
        check(System.currentTimeMillis() < deadline) { "condition not met in time" }
        Thread.sleep(10)
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * The text views under the view, in layout order.
 */
fun View.textViews(): List<TextView> = when (this) {
    is TextView -> listOf(this)
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).textViews() }
    else -> emptyList()
}

fun View.texts() = textViews().map { it.text.toString() }
