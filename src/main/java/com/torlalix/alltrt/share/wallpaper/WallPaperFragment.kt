/*
 * Shows a two-column grid of wallpaper images and opens WallPaperDetailActivity for the one
 * tapped. onCreateView inflates the layout. onViewCreated then wires the RecyclerView to the Int
 * data source, where each Int is loaded by Glide as a resource ID. It refills that source last,
 * from getBg with the content_type string.
 */
package com.torlalix.alltrt.share.wallpaper

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.afollestad.recyclical.datasource.DataSource
import com.afollestad.recyclical.datasource.dataSourceTypedOf
import com.afollestad.recyclical.setup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.torlalix.alltrt.BaseFragment
import com.torlalix.alltrt.R
import com.torlalix.alltrt.share.resource.getBg

class WallPaperFragment : BaseFragment() {

  private lateinit var viewManager: GridLayoutManager
  /**
   * Belongs to the fragment rather than its view, so it survives when the view is destroyed and
   * rebuilt; that is why onViewCreated clears it before adding.
   */
  val dataSource: DataSource<Int> = dataSourceTypedOf(mutableListOf<Int>())

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_popular, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    requireView().findViewById<RecyclerView>(R.id.recyclerViewPopular).apply {
      setup {
        withDataSource(dataSource)
        withLayoutManager(GridLayoutManager(view.context, 2))
        withItem<Int, SimpleImageViewHolder>(R.layout.item_wallpaper) {
          onBind(::SimpleImageViewHolder) { index, item ->
            
            itemView.context.let {
              // A new spinner is made on every bind and shown as Glide's placeholder until the
              // image for this item is ready, then cross-faded away.
              val circularProgressDrawable = CircularProgressDrawable(it)
              circularProgressDrawable.strokeWidth = 5f
              circularProgressDrawable.centerRadius = 30f
              circularProgressDrawable.start()

              Glide.with(itemView.context).load(item).placeholder(circularProgressDrawable)
                  .transition(DrawableTransitionOptions.withCrossFade()).into(imageViewItem)
            }

            // The listener is set again on each bind so it captures the item now shown in this
            // recycled row.
            itemView.setOnClickListener { view ->
              Log.e("test", "res : $item")
              val intent = Intent(lifecycleActivity, WallPaperDetailActivity::class.java)
              // The tapped item is passed under the key resource_id.
              intent.putExtra("resource_id", item)
              startActivity(intent)
            }
          }
        }
      }
    }

    // Without clear, each recreation of the view would append a second copy of the list;
    // invalidateAll then makes the adapter redraw every row.
    dataSource.clear()
    dataSource.addAll(getBg(getString(R.string.content_type)))
    dataSource.invalidateAll()

  }
}
