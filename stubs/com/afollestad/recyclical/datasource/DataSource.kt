// Replacement for recyclical's data source (com.afollestad.recyclical, not served here): the items
// that a RecyclerView set up with com.afollestad.recyclical.setup shows. Written from this app's calls.
package com.afollestad.recyclical.datasource

class DataSource<T : Any> internal constructor(items: List<T>) {

    private val items = items.toMutableList()

    /** Set by setup: refreshes the RecyclerView that shows this source. */
    internal var onInvalidate: (() -> Unit)? = null

    val size: Int
        get() = items.size

    operator fun get(index: Int): T = items[index]

    fun clear() = items.clear()

    fun addAll(newItems: Collection<T>) {
        items.addAll(newItems)
    }

    /** Shows the current items; clear and addAll alone do not. */
    fun invalidateAll() {
        onInvalidate?.invoke()
    }
}

fun <T : Any> dataSourceTypedOf(items: List<T> = emptyList()) = DataSource(items)
