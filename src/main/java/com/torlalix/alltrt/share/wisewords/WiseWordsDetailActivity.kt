package com.torlalix.alltrt.share.wisewords

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.torlalix.alltrt.BaseActivity
import com.torlalix.alltrt.R

/**
 * Shows the text of the "resource_text" extra over the picture of the "resource_id" extra.
 */
class WiseWordsDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_detail)
        findViewById<ImageView>(R.id.detailImageView).setImageResource(intent.getIntExtra("resource_id", 0))
        findViewById<TextView>(R.id.detailTextView).text = intent.getStringExtra("resource_text")
    }
}
