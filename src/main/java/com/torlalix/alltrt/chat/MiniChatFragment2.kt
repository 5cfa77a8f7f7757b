/*
 * Shows a chat list read from one Firestore document and lets the user append messages to it.
 * onViewCreated builds the document reference from two string resources, wires the list and
 * buttons, then loads once through getData. Sending appends the text with arrayUnion to two array
 * fields of that document, and each write's completion calls getData again. getData reads only the
 * "test" array, reverses it and replaces the list contents.
 */
package com.torlalix.alltrt.chat

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.recyclical.datasource.DataSource
import com.afollestad.recyclical.datasource.dataSourceTypedOf
import com.afollestad.recyclical.setup
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.torlalix.alltrt.BaseFragment
import com.torlalix.alltrt.R
import com.thefinestartist.finestwebview.FinestWebView

class MiniChatFragment2 : BaseFragment() {
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        return inflater.inflate(
            R.layout.fragment_mini_chat2,
            container,
            false
        )
    }

    /**
     * Backs the RecyclerView; starts empty and is refilled wholesale by getData, with the last
     * stored message at index 0.
     */
    val dataSource: DataSource<String> = dataSourceTypedOf(ArrayList<String>())
    val TAG = "test"
    /**
     * Both are set in onViewCreated; the send handler and getData need them, and reading them
     * earlier throws.
     */
    lateinit var db: FirebaseFirestore
    lateinit var docRef: DocumentReference

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Firestoreの参照を準備
        db = FirebaseFirestore.getInstance()
        val collectionPath = getString(R.string.collection_path)
        val documentPath2 = getString(R.string.document_path2)
        docRef = FirebaseFirestore.getInstance().collection(collectionPath).document(documentPath2)
        // RecyclerViewのセットアップ
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.chatRecyclerView)
        recyclerView.setup {
            withDataSource(dataSource)
            withItem<String, SimpleViewHolder>(R.layout.viewholder_chat_text) {
                onBind(::SimpleViewHolder) { index, item ->
                    this.textView.text = item
                    // The label comes from the row position, not the message: index 12 falls in
                    // 10..17 and gets the second label, and 25 or above gets the last one.
                    val timeText = when {
                        index < 10 -> "一日前"
                        index in 10 .. 17 -> "二日前"
                        index in 18..24-> "三日前"
                        else-> "この間"
                    }
                    this.timeTextView.text = timeText
                    // Drawn anew on every bind, so a row that scrolls out and back shows a
                    // different number.
                    val num = (1124032..9999999).random()
                    val idText = "ファン$num"
                    this.idTextView.text = idText
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.writeButton).setOnClickListener {
            // activity is null once the fragment is detached, and then the click does nothing.
            activity?.let {
                FinestWebView.Builder(it).showSwipeRefreshLayout(false)
                    .show(getString(R.string.form_url))
            }

        }
        // 送信ボタン押下時の処理
        requireView().findViewById<ImageView>(R.id.chatSendButton).setOnClickListener {
            Log.e("test", "send")
            val chatMessage = requireView().findViewById<EditText>(R.id.chatEditTextView).text.toString()
            // Empty input returns before the field is cleared or anything is written.
            if (chatMessage.isEmpty()) return@setOnClickListener
            requireView().findViewById<EditText>(R.id.chatEditTextView).setText("")

            // arrayUnion adds the message only if the array holds no equal element, so resending
            // the same text leaves it unchanged. The complete listener fires on success and on
            // failure alike, so the list reloads either way.
            db.collection(collectionPath).document(documentPath2)
                    .update("test",FieldValue.arrayUnion(chatMessage))
                    .addOnCompleteListener {
                        getData(collectionPath, documentPath2)
                    }
                    .addOnSuccessListener { Log.e(TAG, "DocumentSnapshot successfully written!") }
                    .addOnFailureListener { e -> Log.e(TAG, "Error adding document", e) }
            // Writes the same text to a second field of the same document. getData never reads
            // this field, but its completion triggers another reload, so one send reloads the list
            // twice.
            docRef.update("content",FieldValue.arrayUnion(chatMessage))
                .addOnCompleteListener {
                    // The view is gone when the user left the chat before the write completed.
                    this.view?.findViewById<EditText>(R.id.chatEditTextView)?.setText("")
                    getData(collectionPath, documentPath2)
                }
        }
        getData(collectionPath, documentPath2)
    }

    fun getData(collectionPath: String, documentPath2: String) {
        db.collection(collectionPath).document(documentPath2).get()
                .addOnSuccessListener { document ->
                    val rawData: List<*> = document.get("test") as? List<*> ?: ArrayList<Any>()
                    // Non-string elements are dropped from display, though rawData.size below
                    // still counts them.
                    val dataList = rawData.filterIsInstance<String>()
                    val reverseData = dataList.reversed()
                    // An empty result keeps what the list showed before instead of clearing it.
                    if (reverseData.isNotEmpty()) {
                        dataSource.clear()
                        dataSource.addAll(reverseData)
                        dataSource.invalidateAll()
                    }
                    // 件数が多いときは先頭までスクロール
                    if (rawData.size > 3) {
                        // view is null after onDestroyView, so a late response skips the scroll;
                        // post queues the scroll on the UI thread behind the data change above.
                        view?.findViewById<RecyclerView>(R.id.chatRecyclerView)?.let {
                            it.post {
                                it.smoothScrollToPosition(0)
                            }
                        }
                    }
                }
                .addOnFailureListener { exception ->
                    Log.e("test", "error : $exception")
                }
    }
    var currentIndex = 0

    val array = arrayListOf(
            "島津亜矢さん、大好き！！　すごい！！",
"この曲で作詞大賞を貰った時に星野先生が亜矢ちゃんに君のおかげだよが最高に良かったです。",
"この曲も大好きでカラオケでもよく歌いますが、亜矢さんは、うますぎる。",
"本当に上手い、声、迫力がある歌手はいないですね。どんな歌でも歌いこなせるんですね。(^_^)",
"ほんとに歌唱力あって、最高😃⤴️⤴️❗️そして感動‼️です👋😄",
"さぶちゃんと歌ってもひけをとらないくらい上手いよ身震いしたよ🎵",
"島津亜矢ちゃんは歌い方も声も、全てが素晴らしい。",
"もうね！生で聞いたら　一生忘れない歌声だとおもう！体の中まで響く歌声です。",
"やっぱ演歌かっこいい最高",
"何度も聞いて、聞いているうちに素晴らしい歌であること、又島津亜矢が凄い歌い手である事が判ります。",
"本当に素晴らしい歌声( ^-^)ノ∠※。.:*:・'°☆何度も何度も聞いています。",
"亜矢姫最高にうまい、最近美しくなっました。❤️💓💕😘",
"島津亜矢さんの歌は亜矢さん自身の綺麗な心根の様な歌ですね💕💐💕💐大フアンです🎵❤",
"大器晩成ただましぐら。素直に行こう。いい曲です。",
"島津亞矢はすごい歌手ですね。",
"亜弥ちゃん、素敵ですねー❤️歌うすかがたが大好き😆💕",
"大器晩成　亜矢ちゃんの　歌人生　そのものですネ。",
"元気がでるうたです。ありがとうございます。",
"唄の聴き応えで言うなら　現在は島津亜矢がダントツで一番ですねｗ",
"どんなジャンルの誰の曲も自分の歌にする。凄い歌唱力、本物の歌手だなぁ",
"素晴らしい・・・ウナリが全く嫌ではない。みゆきさんとは別な「強さ」がまたいい。",
"凄い迫力だ。その歌の主役になれるんだね。凄いよ‼️",
"歌声に圧倒され最高だね👏👏👏",
"聖子ちゃん以外で、聖子ちゃんの歌をこんなに上手く歌える人を見たことない。",
"本当にこの方は歌唱力もさることながらどんな唄もこなしてしまう天才なんだなと思います。",
"島津亜矢さん、素晴らしい歌声、どんなジャンルにも適応でき天才。",
"聖子ちゃんのこの曲を意図も簡単に素晴しく歌っちゃうなんて、凄いと思います。どこまで歌えるんでしょうか。驚きです。",
"島津さんて癖のない歌声で、サラッと歌われますね。  黄色のワンピースは、夏の扉の聖子さんの🐤ワンピース彷彿とさせて可愛い😊",
"モノマネではなく、自分の歌い方で無理なく！流石です！",
"上手い！声が若い！目を閉じて聞き入ってしまう。",
"まじ半端ない上手いすき。",
"この方、演歌から歌謡曲まで何でも歌えてすごい。しかも上手ですよね。",
"他人の歌が上手に歌える人こそ、プロですね。",
"いつも着物を着ているので、こんな衣装着てるのは初めて見ました。似合ってて可愛いです。",
"歌が天才的に上手いと言われてるけど、本当上手、衣装は、ビックリ😵でも素敵です😌💓",
"あ、あ、亜矢さん……❗😂😂でも振り袖も素敵ですが、これも可愛い❤ですよ🎵"
    )
}
