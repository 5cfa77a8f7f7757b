/*
 * Holds a list row's view and its imageViewItem ImageView, looked up once per holder.
 */
package com.torlalix.alltrt.share.wallpaper

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.torlalix.alltrt.R

class SimpleImageViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    val imageViewItem: ImageView = view.findViewById(R.id.imageViewItem)
}
