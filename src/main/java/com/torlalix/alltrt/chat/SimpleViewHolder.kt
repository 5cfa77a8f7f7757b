/*
 * Holds one row's view and looks up its three text views once, so binding can set text without
 * searching the layout again.
 */
package com.torlalix.alltrt.chat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torlalix.alltrt.R

class SimpleViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    val textView = view.findViewById<TextView>(R.id.textView)
    val timeTextView = view.findViewById<TextView>(R.id.timeTextView)
    val idTextView = view.findViewById<TextView>(R.id.idTextView)
}
