package com.torlalix.alltrt.share.wallpaper

import android.os.Bundle
import android.widget.ImageView
import com.torlalix.alltrt.BaseActivity
import com.torlalix.alltrt.R

/**
 * Shows the wallpaper whose drawable id comes in the "resource_id" extra.
 */
class WallPaperDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_detail)
        findViewById<ImageView>(R.id.detailImageView).setImageResource(intent.getIntExtra("resource_id", 0))
    }
}
