/*
 * Shows a list of news items beside a detail pane for the chosen one, all driven by the shared
 * mainViewModel. Observers refill the list source, hide the pane once a load-failure message
 * arrives, and fill the detail views from the selected item. A row tap hands its item to the view
 * model, and the button opens the selected item's original link in a web view. Loading is
 * requested last, after every observer and the list are wired.
 */
package com.torlalix.alltrt.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.Observer
import com.afollestad.recyclical.datasource.dataSourceTypedOf
import com.afollestad.recyclical.setup
import com.afollestad.recyclical.withItem
import com.torlalix.alltrt.BaseFragment
import com.torlalix.alltrt.R
import com.torlalix.alltrt.extensions.replacePubData
import com.torlalix.alltrt.util.html
import com.thefinestartist.finestwebview.FinestWebView

class NewsFragment : BaseFragment() {

    /**
     * One source is shared by the list observer and the RecyclerView setup, and its contents are
     * replaced whole on each update.
     */
    private val newsDataSource = dataSourceTypedOf<NaverNewsItem>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val emptyTextView = view.findViewById<TextView>(R.id.emptyTextView)
        val newsLayout = view.findViewById<View>(R.id.newsLayout)
        val titleTextView = view.findViewById<TextView>(R.id.titleTextView)
        val descriptionTextView = view.findViewById<TextView>(R.id.descriptionTextView)
        val pubDataTextView = view.findViewById<TextView>(R.id.pubDataTextView)
        val seeDetailButton = view.findViewById<Button>(R.id.seeDetailButton)
        val newsRecyclerView = view.findViewById<RecyclerView>(R.id.newsRecyclerView)

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again when it is recreated.
        mainViewModel.naverNewsItems.observe(viewLifecycleOwner, Observer{
            // The source shows the value received; a null value leaves it empty.
            newsDataSource.clear()
            newsDataSource.addAll(it ?: ArrayList())
            // After clear and addAll, this tells the list that every row changed, so it redraws
            // from the new contents.
            newsDataSource.invalidateAll()
        })

        // A non-empty message means the news could not be loaded
        mainViewModel.cantLoadNews.observe(viewLifecycleOwner, Observer{
            // A null or empty message returns early and leaves the layout as it is; nothing here
            // makes the pane visible again.
            if(it.isNullOrEmpty()) return@Observer
            emptyTextView.visibility = View.VISIBLE
            newsLayout.visibility = View.GONE
        })

        // The detail views use the same html and replacePubData formatting as the list rows, so an
        // item reads the same in both places.
        mainViewModel.selectedNewsItem.observe(viewLifecycleOwner, Observer {
            titleTextView.html(it.title)
            descriptionTextView.html(it.description)
            pubDataTextView.text = it.pubDate.replacePubData()
        })

        seeDetailButton.setOnClickListener {
            // The value is read when the button is tapped; with no selection yet, the tap does
            // nothing.
            val originalLink: String? = mainViewModel.selectedNewsItem.value?.originallink
            if (originalLink != null) {
                FinestWebView.Builder(it.context).show(originalLink)
            }
        }

        newsRecyclerView.setup {
            withDataSource(newsDataSource)
            withItem<NaverNewsItem, NewsViewHolder>(R.layout.item_news) {
                // The click listener is set again on every bind, so a recycled row selects the
                // item it now shows, not an earlier one.
                onBind(::NewsViewHolder) { _, item ->
                    bind(item)
                    itemView.setOnClickListener {
                        mainViewModel.setNewsItem(item)
                    }
                }
            }
        }

        // Runs each time the view is created, after all observers exist, so they receive the
        // result.
        mainViewModel.loadNews(getString(R.string.news_resource))
    }
}
