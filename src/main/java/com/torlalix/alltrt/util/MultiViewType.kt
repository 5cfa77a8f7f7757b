/*
 * Five fixed constants that tell the kinds of list view apart.
 */
package com.torlalix.alltrt.util

enum class MultiViewType {
    JSON,
    BOOKMARK,
    GRID,
    SEARCH,
    GITHUB
}
