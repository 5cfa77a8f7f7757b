/*
 * Shows a chat list built from one Firestore document and lets the user append messages to it.
 * onViewCreated wires the RecyclerView to the shared dataSource, then loads it through getData.
 * The send button writes the typed text into two array fields of the same document, and each
 * completed write calls getData again to reload the list. getData reads only the "test" array,
 * shuffles its strings and replaces the list contents. The write button opens a web form instead
 * of writing directly.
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
import com.afollestad.recyclical.withItem
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.torlalix.alltrt.BaseFragment
import com.torlalix.alltrt.R
import com.thefinestartist.finestwebview.FinestWebView

class MiniChatFragment : BaseFragment() {
    var currentIndex = 0

    lateinit var db: FirebaseFirestore
    lateinit var docRef: DocumentReference

    /**
     * The recycler's only data source; getData empties and refills it on each successful load with
     * a non-empty result.
     */
    val dataSource: DataSource<String> = dataSourceTypedOf(mutableListOf<String>())

    val TAG = "test"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mini_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The send handler and getData both use this collection and document pair, and docRef is
        // built from it too, so all reads and writes hit one document.
        val collectionPath = getString(R.string.collection_path)
        val documentPath1 = getString(R.string.document_path1)

        db = FirebaseFirestore.getInstance()

        docRef = FirebaseFirestore.getInstance().collection(collectionPath).document(documentPath1)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.chatRecyclerView)
        recyclerView.setup {
            withDataSource(dataSource)

            withItem<String, SimpleViewHolder>(R.layout.viewholder_simple_text) {
                onBind(::SimpleViewHolder) { index, item ->
                    textView.text = item

                    // The label follows row position, not the message, and the list is shuffled.
                    // For example, index 5 shows 一日前, 12 shows 二日前, 20 shows 三日前 and 30 shows この間.
                    timeTextView.text = if(index<10) {
                        "一日前"
                    }else if(index in 10..17){
                        "二日前"
                    } else if(index in 18..24){
                        "三日前"
                    }else{
                        "この間"
                    }
                    // The range is inclusive, so the number always has seven digits. A new number
                    // is drawn on every bind, so a row can show a different ID after it is
                    // rebound.
                    val rand = (1124032..9999999).random()
                    idTextView.text = "ファン" + rand.toString()
                }
            }
        }

        //write(投稿ページ)
        requireView().findViewById<ImageView>(R.id.writeButton).setOnClickListener {
            // activity is null once the fragment is detached, and then nothing opens.
            activity?.let { activity ->
                FinestWebView.Builder(activity)
                    .showSwipeRefreshLayout(false)
                    .show(getString(R.string.form_url))
            }
        }

        //送信ボタン
        requireView().findViewById<ImageView>(R.id.chatSendButton).setOnClickListener {
            Log.e("test","send")
            // Text is read before the field is cleared below.
            val str = requireView().findViewById<EditText>(R.id.chatEditTextView).text.toString()
            // Only a completely empty field stops here; whitespace-only text is still written.
            if (str.isEmpty()) return@setOnClickListener
            requireView().findViewById<EditText>(R.id.chatEditTextView).setText("")


            // arrayUnion adds only values not already in the array, so sending the same text twice
            // leaves one entry. The complete listener runs on both success and failure, so the
            // list reloads either way.
            db.collection(collectionPath).document(documentPath1)
                .update("test",FieldValue.arrayUnion(str))
                .addOnCompleteListener { getData(collectionPath, documentPath1)}
                .addOnSuccessListener { Log.e(TAG, "DocumentSnapshot successfully written!") }
                .addOnFailureListener { e -> Log.e(TAG, "Error adding document", e) }


            // This writes the same text to the "content" field, which getData never reads. Its
            // completion also calls getData, so each send triggers two reloads.
            docRef.update("content", FieldValue.arrayUnion(str))
                .addOnCompleteListener {
                    // The view is gone when the user left the chat before the write completed.
                    this.view?.findViewById<EditText>(R.id.chatEditTextView)?.setText("")
                    getData(collectionPath, documentPath1 )
                }
        }

        getData(collectionPath, documentPath1 )
    }

    /**
     * The list is reloaded asynchronously from the "test" field only, and results are applied in
     * the success callback.
     */
    fun getData(collectionPath: String, documentPath1: String) {
        db.collection(collectionPath).document(documentPath1).get()
            .addOnSuccessListener {
                // A missing field or a non-list value becomes an empty list. Non-string entries
                // are skipped in the loop below.
                val rawData = it.get("test") as? List<Any> ?: mutableListOf()
                val list = mutableListOf<String>()

                for (entry in rawData) {
                    (entry as? String)?.let {
                        list.add(it)
                    }
                }
                val shuffledList = list.shuffled()
                // On an empty result the old rows stay on screen rather than being cleared.
                if (shuffledList.isNullOrEmpty().not()){
                    dataSource.clear()
                    dataSource.addAll(shuffledList)
                    dataSource.invalidateAll()
                }
                // The count includes non-string entries. For example, four raw entries with one
                // number still scroll.
                if (rawData.size>3){
                    // The view may already be destroyed when the callback arrives, and then the
                    // scroll is skipped.
                    view?.findViewById<RecyclerView>(R.id.chatRecyclerView)?.let { chatRecyclerView ->
                        chatRecyclerView.post {
                            chatRecyclerView.smoothScrollToPosition(0)
                        }
                    }
                }
            }
            .addOnFailureListener { Log.e("test", "error : $it") }
    }

    val array = arrayListOf<String>(
        "島津亜矢が紅白にでないことに多くの人が疑問を持っている。1国民としてNHKさんに説明を求めます。",
        "こんなに感動させる力がある歌手が紅白落選とは…　納得いきません。",
        "人間国宝。歌唱力だけでなく自分のものにしてる。",
        "今、日本で一番うまいシンガーかと思う。",
        "演歌歌手の域を超えてる。",
        "演歌歌手ってどんな歌も演歌になるイメージだけど、この人だけは本当演歌にならないし、すごい。",
        "どんなジャンルでも、全て超一流に表現してしまう。こんな歌い手見たことない！",
        "生まれて初めて、心の底から歌が上手いと思いました。ずっと聴いていたいです。最近毎日聴いています。ファンになりました。",
        "うますぎる。プロにこんな事言うのも失礼なんだけど、うますぎる。",
        "この人の声が好き、この歌が好きっていうのはよくある話だけど、島津さんに限ってはどの曲を聴いても感動を与えてくれる。素敵、圧巻。",
        "島津亜矢さんの声が大好きです\ud83d\ude2d",
        "あやさん　いろんな人のアイノカタチをきかせてもらってますが、1番ですね。涙が止まりません。　ありがとう！",
        "この人の方が感動するんだけど。声もきれいだし。もっと注目されて欲しいです。",
        "数あるカバーの内、唯一、原曲の良さが「ちゃんと」伝わるカバー曲。素晴らしいと思う。",
        "ああ、何だか泣いてしまった。と同時に、心が浄化された感じ。ありがとうございます。",
        "こんだけ上手くて魂までこもってたら、そりゃ凄いわ",
        "涙が出てくる程力強く優しい歌声ですね",
        "テレビで何となく島津さんを知って何となくこの動画見たら号泣しました笑",
        "高いところも声が全くキンキンしないの聴いていて気持ちいい",
        "島津亜矢さんの優しくて、暖かい笑顔と声が、むっちゃ大好き\u2763\ufe0f",
        "余裕を感じる、鼻歌　流石にトップの演歌歌手",
        "島津さんのカバーはスーッと素直な気持ちできける。　ほかの歌手のカーバーとは違う",
        "そのマイクの距離で声がこんなにちゃんと入るってどういうことですか笑",
        "この曲、色んな方のカバーを聴きましたが、島津さんが一番響きました\u2728\u2728",
        "作曲家の人 この凄いボーカリストの声を活かした曲を作ってあげてください",
        "マイクめっちゃ離しててこの声量　やっぱすごい",
        "マイクの距離おかしいですわよ(褒め言葉)",
        "この方、何で何歌っても上手なのー\ud83e\udd70",
        "なんて素敵な歌声なんでしょう。　胸がじんとしちゃう。亜矢さん、ありがとう。",
        "亜矢さんのハンドマイクの位置も持ち方も大好きだよ",
        "亜矢版アイノカタチ、最高です！",
        "初めて聞きましたが、素直に感動しました。柔らかく力強く染み入りました。",
        "なぜだろう。。。心に響いて心地良くて癒されます。",
        "数百回聞いても飽きない曲！島津亜矢は最高！",
        "細川たかしと島津亜矢しか歌ってはいけない曲です。",
    )
}
