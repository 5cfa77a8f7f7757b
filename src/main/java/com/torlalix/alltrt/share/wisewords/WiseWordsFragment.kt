/*
 * Shows a vertical list of quotes in shuffled order, each drawn by SimpleImageAndTextViewHolder
 * over a background picked at random. Tapping a row opens WiseWordsDetailActivity with that
 * background ID and the quote text. onViewCreated sets up the list first and then refills the data
 * source. So every time the view is created, the order is shuffled again.
 */
package com.torlalix.alltrt.share.wisewords

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.recyclical.datasource.DataSource
import com.afollestad.recyclical.datasource.dataSourceTypedOf
import com.afollestad.recyclical.setup
import com.torlalix.alltrt.BaseFragment
import com.torlalix.alltrt.R
import com.torlalix.alltrt.share.resource.getWisdomBg
import com.torlalix.alltrt.share.resource.getWisdomText

class WiseWordsFragment : BaseFragment() {

  private lateinit var viewManager: GridLayoutManager
  /**
   * Kept on the fragment, outliving its view, which is why it is cleared before each refill.
   */
  val dataSource: DataSource<String> = dataSourceTypedOf(mutableListOf<String>())

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_popular, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val context = view.context
    requireView().findViewById<RecyclerView>(R.id.recyclerViewPopular).apply {
      setup {
        withDataSource(dataSource)
        withLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        withItem<String, SimpleImageAndTextViewHolder>(R.layout.item_wisdom) {
          onBind(::SimpleImageAndTextViewHolder) { index, item ->
            
            val bgId = getWisdomBg(getString(R.string.content_type)).random()
            bindResource(item, bgId)

            // The click listener captures this bind's bgId, so the detail screen gets the
            // background the row now shows.
            itemView.setOnClickListener { view ->
              val intent = Intent(lifecycleActivity, WiseWordsDetailActivity::class.java)
              intent.putExtra("resource_id", bgId)
              intent.putExtra("resource_text", item)
              startActivity(intent)
            }
          }
        }
      }
    }

    dataSource.clear()
    // shuffled() returns a reordered copy, and invalidateAll then redraws every row.
    dataSource.addAll(getWisdomText(context.getString(R.string.content_type)).shuffled())
    dataSource.invalidateAll()

  }
}
