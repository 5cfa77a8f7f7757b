/*
 * Fills one news row. Its three text views are looked up once, when the holder is made, and reused
 * on every bind, formatted the same way as the fragment's detail pane.
 */
package com.torlalix.alltrt.news

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torlalix.alltrt.extensions.replacePubData
import com.torlalix.alltrt.util.html
import com.torlalix.alltrt.R

class NewsViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
    val descriptionTextView: TextView = itemView.findViewById(R.id.descriptionTextView)
    val pubDataTextView: TextView = itemView.findViewById(R.id.pubDataTextView)

    fun bind(data: NaverNewsItem) {
        titleTextView.html(data.title)
        descriptionTextView.html(data.description)
        pubDataTextView.text = data.pubDate.replacePubData()
    }
}
