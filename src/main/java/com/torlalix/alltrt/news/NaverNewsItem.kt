/*
 * A news entry's text fields; only pubDate can be reassigned.
 */
package com.torlalix.alltrt.news

data class NaverNewsItem (
    val description : String,
    val link : String,
    val originallink : String,
    val title : String,
    var pubDate : String
)
