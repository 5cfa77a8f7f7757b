/*
 * Shows a list of strings in a RecyclerView, inflating one simple text row per item and writing
 * each string into that row's main text view.
 */
package com.torlalix.alltrt.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torlalix.alltrt.R

class MiniChatTextAdapter : RecyclerView.Adapter<SimpleViewHolder>() {
    /**
     * Item count and binding read this list directly, so a newly assigned list shows only after
     * the RecyclerView rebinds its rows.
     */
    var simpleData = listOf<String>()

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): SimpleViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater
            .inflate(
                R.layout.viewholder_simple_text,
                parent,
                false
            )
        return SimpleViewHolder(view)
    }

    override fun getItemCount() = simpleData.size

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        holder.textView.text = simpleData[position]
    }
}
