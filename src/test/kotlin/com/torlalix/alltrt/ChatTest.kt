/*
 * Drives both chat tabs through their views: texts are typed and sent, then the list rows are read
 * back. The first chat keeps one row per distinct text, the second lists newest first. Both open
 * R.string.form_url from the write button and must survive answers that arrive after the chat's
 * view is gone. Tab positions 2 and 3 follow MainFragment's page order.
 */
package com.torlalix.alltrt

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.torlalix.alltrt.chat.MiniChatFragment
import com.torlalix.alltrt.chat.MiniChatFragment2
import com.torlalix.alltrt.chat.SimpleViewHolder
import com.torlalix.alltrt.util.fragment.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatTest : AppTest() {

    @Test
    fun firstChatAddsEachTextOnce() {
        val activity = startMain()
        val rows = sendAndList(activity.showTab<MiniChatFragment>(2), "一通目です", "二通目です", "一通目です")
        // Compared as a set because this chat's row order is not checked; the count shows the
        // repeated text was dropped.
        assertEquals(setOf("一通目です", "二通目です"), rows.toSet())
        assertEquals(2, rows.size)
        assertWriteOpensTheForm(activity, activity.showTab<MiniChatFragment>(2))
        sendAndLeave(activity, activity.showTab<MiniChatFragment>(2))
    }

    @Test
    fun secondChatListsNewestFirst() {
        val activity = startMain()
        val rows = sendAndList(activity.showTab<MiniChatFragment2>(3), "最初の投稿", "次の投稿", "最初の投稿")
        // The repeated first text is not listed again, so two rows remain, the newest on top.
        assertEquals(listOf("次の投稿", "最初の投稿"), rows)
        assertWriteOpensTheForm(activity, activity.showTab<MiniChatFragment2>(3))
        sendAndLeave(activity, activity.showTab<MiniChatFragment2>(3))
    }

    /**
     * Sends each text in turn and returns the texts of the list's rows.
     */
    private fun sendAndList(chat: Fragment, vararg messages: String): List<String> {
        val view = chat.requireView()
        val input = view.findViewById<EditText>(R.id.chatEditTextView)
        val list = view.findViewById<RecyclerView>(R.id.chatRecyclerView)
        for (message in messages) {
            input.setText(message)
            view.findViewById<View>(R.id.chatSendButton).performClick()
            // Each send must empty the input before the next text is typed.
            assertEquals("", input.text.toString())
            idle()
        }
        // childCount counts only the rows laid out in the RecyclerView, not the adapter's items.
        return (0 until list.childCount).map {
            (list.getChildViewHolder(list.getChildAt(it)) as SimpleViewHolder).textView.text.toString()
        }
    }

    /**
     * With more than three messages stored, sends one more and leaves the chat before the store
     * answers: the answers come to a chat without a view.
     */
    private fun sendAndLeave(activity: MainActivity, chat: Fragment) {
        sendAndList(chat, "三通目です", "四通目です")
        chat.requireView().findViewById<EditText>(R.id.chatEditTextView).setText("五通目です")
        chat.requireView().findViewById<View>(R.id.chatSendButton).performClick()
        // commitNow removes MainFragment at once, taking the chat's view with it before idle() is
        // called.
        activity.supportFragmentManager.run { beginTransaction().remove(fragments.single { it is MainFragment }).commitNow() }
        idle()
        // The test passes by reaching this point without a crash, with the chat's view gone.
        assertEquals(null, chat.view)
    }

    private fun assertWriteOpensTheForm(activity: MainActivity, chat: Fragment) {
        chat.requireView().findViewById<View>(R.id.writeButton).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(activity.getString(R.string.form_url), opened.dataString)
    }
}
