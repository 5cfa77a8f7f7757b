package com.torlalix.alltrt

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/**
 * Each test gets a new TorlaLixApp, which starts Koin: stop it after each test.
 */
abstract class AppTest {
    val app: TorlaLixApp
        get() = RuntimeEnvironment.getApplication() as TorlaLixApp

    @After
    fun stopApp() {
        stopKoin()
    }
}

/**
 * Runs the main looper until the condition holds; work on other threads posts back to it.
 */
fun idleUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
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

fun View.textView(text: String) = textViews().first { it.text.toString() == text }
