/*
 * Binds one quote row: the text, a circle-cropped background image, and a layout tinted from that
 * image's colours. bindResource stores the text and ID and sets the text. It then starts two Glide
 * loads of the same ID. A preload carries the listener from customPalettebg, which takes the dark
 * vibrant colour of the image's Palette for the layout. A display load puts the circle-cropped
 * image behind a spinner into backgroundImageView. Both listener callbacks return false, so Glide
 * still does its default handling.
 */
package com.torlalix.alltrt.share.wisewords

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.torlalix.alltrt.R
import com.torlalix.alltrt.util.shortToast

class SimpleImageAndTextViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

  val backGroundLayout: LinearLayout = view.findViewById(R.id.backGroundLayout)
  val backgroundImageView: ImageView = view.findViewById(R.id.backgroundImageView)
  val wisdomTextView: TextView = view.findViewById(R.id.wisdomTextView)
  /**
   * Hold the values from the latest bind and are overwritten each time the holder is reused.
   */
  var text : String = ""
  var bgId : Int = 0

  fun bindResource(text: String, bgId: Int) {
    this.text = text
    this.bgId = bgId
    wisdomTextView.text = text
    itemView.context.let {
      val circularProgressDrawable = CircularProgressDrawable(it)
      circularProgressDrawable.strokeWidth = 5f
      circularProgressDrawable.centerRadius = 30f
      circularProgressDrawable.start()

      // This load only feeds the listener, so the palette comes from the fitCenter image and not
      // the circle-cropped one shown below.
      Glide.with(it).load(bgId).fitCenter().listener(customPalettebg(it)).preload()
      Glide.with(it)
        .load(bgId)
        .placeholder(circularProgressDrawable)
        .circleCrop()
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(backgroundImageView)

    }
  }

  /**
   * Built per call so it captures the context, which is used for the failure toast and the
   * fallback colour.
   */
  private fun customPalettebg(context: Context): RequestListener<Drawable> {
    return object : RequestListener<Drawable> {
      override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        // A null exception gives a toast with an empty message.
        context.shortToast(e?.message ?: "")
        return false
      }

      override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {

        resource?.let {
          // generate() runs synchronously inside the callback; the drawable is first turned into a
          // bitmap for Palette.
          Palette.from(it.toBitmap()).generate().let {
            // If the palette has no dark vibrant swatch, md_grey_600 is used instead.
            backGroundLayout.setBackgroundColor(it.getDarkVibrantColor(ContextCompat.getColor(context, R.color.md_grey_600)))
          }
        }
        return false
      }
    }

  }
}
