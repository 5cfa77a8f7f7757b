// Replacement for recyclical's RecyclerView set-up (com.afollestad.recyclical, not served here):
// an adapter that inflates the item layout, builds the holder and runs the bind block for each item
// of the data source. A linear layout manager unless one is given. Written from this app's calls.
package com.afollestad.recyclical

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.recyclical.datasource.DataSource

class ItemDefinition<I : Any, VH : RecyclerView.ViewHolder> internal constructor(internal val layoutRes: Int) {
    internal lateinit var viewHolderCreator: (View) -> VH
    internal lateinit var binder: VH.(index: Int, item: I) -> Unit

    fun onBind(viewHolderCreator: (View) -> VH, block: VH.(index: Int, item: I) -> Unit) {
        this.viewHolderCreator = viewHolderCreator
        binder = block
    }
}

/** Its own fields have names that the callers' set-up blocks do not use, so they shadow nothing. */
class RecyclicalSetup internal constructor() {
    internal var setupDataSource: DataSource<*>? = null
    internal var setupLayoutManager: RecyclerView.LayoutManager? = null
    internal var setupItem: ItemDefinition<*, *>? = null

    fun withDataSource(dataSource: DataSource<*>) {
        setupDataSource = dataSource
    }

    fun withLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        setupLayoutManager = layoutManager
    }

    /** One item type a list: the layout each item is shown in, and how its holder binds. */
    fun <I : Any, VH : RecyclerView.ViewHolder> withItem(layoutRes: Int, block: ItemDefinition<I, VH>.() -> Unit) {
        setupItem = ItemDefinition<I, VH>(layoutRes).apply(block)
    }
}

/** The same call as the member, for the files that import it by name. */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun <I : Any, VH : RecyclerView.ViewHolder> RecyclicalSetup.withItem(layoutRes: Int, block: ItemDefinition<I, VH>.() -> Unit) =
    withItem(layoutRes, block)

@Suppress("UNCHECKED_CAST")
fun RecyclerView.setup(block: RecyclicalSetup.() -> Unit) {
    val setup = RecyclicalSetup().apply(block)
    val dataSource = setup.setupDataSource as DataSource<Any>
    val item = setup.setupItem as ItemDefinition<Any, RecyclerView.ViewHolder>
    layoutManager = setup.setupLayoutManager ?: LinearLayoutManager(context)
    val recyclicalAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = dataSource.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            item.viewHolderCreator(LayoutInflater.from(parent.context).inflate(item.layoutRes, parent, false))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            item.binder(holder, position, dataSource[position])
    }
    dataSource.onInvalidate = { recyclicalAdapter.notifyDataSetChanged() }
    adapter = recyclicalAdapter
}
