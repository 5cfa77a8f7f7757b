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

                    // Index buckets: 0–9, 10–17, 18–24, and 25 or more.
                    timeTextView.text = if(index<10) {
                        "一日前"
                    }else if(index in 10..17){
                        "二日前"
                    } else if(index in 18..24){
                        "三日前"
                    }else{
                        "この間"
                    }
                    // Drawn anew on each bind, so a row can show a different number after it is
                    // rebound.
                    val rand = (1124032..9999999).random()
                    idTextView.text = "ファン" + rand.toString()
                }
            }
        }

        //write(投稿ページ)
        requireView().findViewById<ImageView>(R.id.writeButton).setOnClickListener {
            activity?.let { activity ->
                FinestWebView.Builder(activity)
                    .showSwipeRefreshLayout(false)
                    .show(getString(R.string.form_url))
            }
        }

        //送信ボタン
        requireView().findViewById<ImageView>(R.id.chatSendButton).setOnClickListener {
            Log.e("test","send")
            // Text is read before the field is cleared on the next line.
            val str = requireView().findViewById<EditText>(R.id.chatEditTextView).text.toString()
            requireView().findViewById<EditText>(R.id.chatEditTextView).setText("")


            // arrayUnion adds the text only if an equal string is not already in the array. The
            // reload runs on completion, whether the write succeeded or failed.
            db.collection(collectionPath).document(documentPath1)
                .update("test",FieldValue.arrayUnion(str))
                .addOnCompleteListener { getData(collectionPath, documentPath1)}
                .addOnSuccessListener { Log.e(TAG, "DocumentSnapshot successfully written!") }
                .addOnFailureListener { e -> Log.e(TAG, "Error adding document", e) }


            // Only the "test" field is read back by getData, so this write does not affect the
            // list.
            docRef.update("content", FieldValue.arrayUnion(str))
                .addOnCompleteListener {
                    requireView().findViewById<EditText>(R.id.chatEditTextView).setText("")
                    getData(collectionPath, documentPath1 )
                }
        }

        getData(collectionPath, documentPath1 )
    }

    fun getData(collectionPath: String, documentPath1: String) {
        db.collection(collectionPath).document(documentPath1).get()
            .addOnSuccessListener {
                // A missing or non-list "test" field reads as empty, and non-string entries are
                // skipped below.
                val lis = it.get("test") as? List<Any> ?: mutableListOf()
                val list = mutableListOf<String>()

                for (iud in lis) {
                    (iud as? String)?.let {
                        list.add(it)
                    }
                }
                // Order is reshuffled on every fetch, so the index-based labels land on different
                // messages each time.
                val shuffledList = list.shuffled()
                // On an empty result the previous rows are kept rather than cleared.
                if (shuffledList.isNullOrEmpty().not()){
                    dataSource.clear()
                    dataSource.addAll(shuffledList)
                    dataSource.invalidateAll()
                }
                // Counts the raw array, non-string entries included.
                if (lis.size>3){
                    requireView().findViewById<RecyclerView>(R.id.chatRecyclerView)?.let { chatRecyclerView ->
                        chatRecyclerView.post {
                            // Posted so the scroll runs after the RecyclerView has laid out the
                            // new items.
                            chatRecyclerView.smoothScrollToPosition(0)
                        }
                    }
                }
            }
            .addOnFailureListener { Log.e("test", "error : $it") }
    }

}
