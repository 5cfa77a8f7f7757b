/*
 * Shows a custom calendar and, when the user picks a day, puts that day's programme listing in a
 * text view. onCreateView inflates the layout. onViewCreated then finds both views and registers a
 * date listener, so the listener and the lateinit fields exist only after the view is created.
 * Each selection turns the CalendarDate into a string with toString and looks that string up in a
 * fixed table in eventString.
 */
package com.torlalix.alltrt.calendarview

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torlalix.alltrt.BaseFragment
import com.torlalix.alltrt.R

class CalendarFragment : BaseFragment() {

    /**
     * Assigned in onViewCreated; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mCustomCalendar : CustomCalendarView
    /**
     * Its text is replaced, not appended, on each selection.
     */
    private lateinit var eventTextView : TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment system attaches the returned view to
        // container itself.
        return inflater.inflate(R.layout.fragment_calendar,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both views come from the layout inflated in onCreateView, so these lookups must happen
        // after it.
        eventTextView = view.findViewById(R.id.eventTextView)
        mCustomCalendar = view.findViewById(R.id.activity_main_view_custom_calendar)
        // The listener reads eventTextView, which is assigned above before any selection can fire.
        mCustomCalendar.setOnDateSelectedListener(object : OnDateSelectedListener {
            override fun onDateSelected(date: CalendarDate) {
                // Logs every selected date at error level under the tag "test".
                Log.e("test",date.toString())
                // The key is whatever CalendarDate.toString returns, so a listing shows only if
                // that string equals a table key exactly.
                eventTextView.text = eventString(date.toString())
            }
        })
    }

    /**
     * Pure lookup with no side effects: maps a date string to that day's listing text, or to a
     * fallback message.
     */
    fun eventString(date: String): String {

        // Keys are day/month/year with a two-digit day and month, e.g. "08/05/2021" is 8 May 2021,
        // and they span 8 April to 19 May 2021 with gaps. "10/04/2021" is one of the gaps. A
        // differently formatted string such as "8/5/2021" is another miss. Both fall to else,
        // which returns the no-events message. Each hit gives a title and a time slot, and some
        // entries add a description after a newline.
        return when(date) {
            "08/05/2021" -> "香西かおり特集 ベストヒット演歌 / 19:00～20:00\n"
            "15/05/2021" -> "オリコン演歌＆歌謡TOP30 #102 / 13:00～16:00\n"
            "21/04/2021" -> "恋と涙の名曲集 / 10:00 ~ 11:00\n今回のテーマは「恋と涙の名曲集」。いつものNHKホールを飛び出して、大阪府吹田市民文化会館からお送りします。"
            "14/05/2021" -> "八代亜紀、吉幾三、伍代夏子ほか 酒場うた◆歌謡決定版 / 11:00～13:00\n"
            "06/05/2021" -> "きよしとこの夜 #15 岩崎宏美 林家正蔵 / 09:00～10:00\n"
            "02/05/2021" -> "新譜！にっぽんのうた 銀河セレクション / 07:30～07:45\n"
            "04/05/2021" -> "山内惠介特集 ベストヒット演歌 / 09:00～10:00\n"
            "08/04/2021" -> "心の風景に愛しさ重ねて / 10:00 ~ 11:00\n今回のテーマは「心の風景に愛しさ重ねて」。幕開けは、水谷豊「カリフォルニア・コネクション」から始まり、坂本冬美「また君に恋してる」、川中美幸「ふたり花」、鳥羽一郎「裏町」などをご紹介します。"
            "28/04/2021" -> "豪華！迫力の大舞台 / 10:00 ~ 11:00\n今回のテーマは「豪華！迫力の大舞台」。"
            "20/04/2021" -> "歌唱指導つき　カラオケ演歌ヒット曲 / 10:00 ~ 11:00\n今回のテーマは「歌唱指導つき　カラオケ演歌ヒット曲」。話題のヒット曲や、定番の曲など、カラオケの人気作品を紹介。"
            "07/05/2021" -> "舟木一夫の軌跡PART2 / 06:00～06:30\n"

            "05/05/2021" -> "五木ひろしメモリアルコンサート 70yearsさらなる挑戦 / 14:30～16:30\n"
            "09/04/2021" -> "今宵（こよい）　涙あふれて… / 10:00 ~ 11:00\n今回のテーマは「今宵（こよい）　涙あふれて…」。ＢＥＧＩＮ「涙そうそう」、宮路オサム「なみだの操」、菅原洋一「今日でお別れ」、前川清「ひまわり」など、名曲の数々をお届けします。"
            "23/04/2021" -> "新・ＢＳ日本のうた / 18:00 ～ 19:45\n"
            "29/04/2021" -> "魅せます！夢歌謡十八番 / 10:00 ~ 11:00\n今回のテーマは「魅せます！夢歌謡十八番」。"
            "30/04/2021" -> "人生を謳う！　ドラマチック歌謡曲 / 10:00 ~ 11:00\n男と女、友情と愛情、出会いと別れ、人生の中の様々なドラマ・情景を謳った名曲をお送りします。"
            "11/04/2021" -> "豪華！迫力の大舞台 / 13:00 ~ 14:00\n今回のテーマは「豪華！迫力の大舞台」。"
            "11/05/2021" -> "坂本冬美、水森かおり、瀬口侑希ほか 春・桜の演歌◆歌謡決定版 / 07:00～09:00\n"
            "03/05/2021" -> "うた紀行～懐かしい歌 彩る情景～ / 06:00～06:30\n"

            "10/05/2021" -> "新譜！にっぽんのうた 銀河セレクション＃６３ / 12:45～13:00\n"
            "17/05/2021" -> "車で旅する歌謡曲 #7 ～青春のうた編～ / 06:30～07:00\n"
            "22/04/2021" -> "NHK歌謡コンサート / 10:00 ~ 11:00\n今回は、にしきのあきら、奥村チヨら、再び若者たちの注目を集めている歌手の歌を中心に構成。"
            "24/04/2021" -> "新譜！にっぽんのうた 銀河セレクション / 07:15 ～ 07:30\n最新の演歌・歌謡曲をチャンネル銀河セレクトで送るオリジナル番組。"
            "26/04/2021" -> "車で旅する歌謡曲 #4 ～青春のうた編～ / 06:30 ～ 07:00\n"
            "14/04/2021" -> "歌の旅　あなた求めて… / 10:00 ~ 11:00\n今回のテーマは「歌の旅　あなた求めて…」。細川たかし「矢切の渡し」、小林幸子「越後情話」、小柳ルミ子「京のにわか雨」、ジェロ「海雪」など、日本各地の旅情あふれる歌をお届けします。また、橋幸夫を中心とした、また旅演歌名曲選もお楽しみに！"
            "13/04/2021" -> "大漁！とれたて歌謡曲 / 10:00 ~ 11:00\n今回のテーマは「大漁！とれたて歌謡曲」。"
            "13/05/2021" -> "演歌新曲ファイル #31 / 07:00～09:00\n"

            "12/05/2021" -> "オリコン演歌＆歌謡TOP30 #102 / 13:30～16:30\n"
            "19/05/2021" -> "オリコン演歌＆歌謡TOP30 #103 / 13:30～16:30\n"
            "25/04/2021" -> "魅せます！夢歌謡十八番 / 13:00 ~ 14:00\n今回のテーマは「魅せます！夢歌謡十八番」。"
            "27/04/2021" -> "みちのく演歌名曲集 / 10:00 ~ 11:00\n今回のテーマは「みちのく演歌名曲集」。"
            "16/04/2021" -> "真冬の熱唱！　北国演歌ヒット曲 / 10:00 ~ 11:00\n魅力的なテーマに基づいて日本の美しい風景、伝統、そして日本人の心が育んだ名曲をダイナミックな構成でお送りする「NHK歌謡コンサート」。"
            "16/05/2021" -> "演歌新曲ファイル #32 / 16:00～18:00\n"
            "09/05/2021" -> "平成の名曲100選＜歌謡決定版＞ #2 / 09:30～12:30\n"
            "18/04/2021" -> "熱唱　にっぽん冬景色 / 13:00 ~ 14:00\n今回のテーマは「熱唱　にっぽん冬景色」。"
            "18/05/2021" -> "角川博、坂本冬美、丘みどりほか 心切ない別れうた◆歌謡決定版 / 09:00～10:00\n"
            "19/04/2021" -> "新譜！にっぽんのうた 銀河セレクション / 03:45 ~ 04:00\n"
            "01/05/2021" -> "オリコン演歌＆歌謡TOP30 / 13:00～16:00\n"
            "15/04/2021" -> "年忘れカラオケ名曲集 / 10:00 ~ 11:00\n今回のテーマは「年忘れカラオケ名曲集」。マヒナスターズ「ウナセラディ東京」などムード歌謡の名曲や、「銀座の恋の物語」などデュエットソングの定番をお届けします。"

            else -> "登録されたイベントはありません。"

        }
    }
}
