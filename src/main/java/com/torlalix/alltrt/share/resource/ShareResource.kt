package com.torlalix.alltrt.share.resource

import com.torlalix.alltrt.R

/**
 * The pictures and texts of the share tabs, keyed by the content type in R.string.content_type.
 * An unknown type has none.
 */
fun getBg(contentType: String): List<Int> = when (contentType) {
    "enka" -> listOf(R.drawable.wallpaper_1, R.drawable.wallpaper_2, R.drawable.wallpaper_3)
    else -> emptyList()
}

fun getWisdomBg(contentType: String): List<Int> = when (contentType) {
    "enka" -> listOf(R.drawable.wisdom_bg_1, R.drawable.wisdom_bg_2, R.drawable.wisdom_bg_3)
    else -> emptyList()
}

fun getWisdomText(contentType: String): List<String> = when (contentType) {
    "enka" -> listOf(
        "石の上にも三年",
        "七転び八起き",
        "継続は力なり",
        "笑う門には福来る",
        "急がば回れ",
        "塵も積もれば山となる"
    )
    else -> emptyList()
}
