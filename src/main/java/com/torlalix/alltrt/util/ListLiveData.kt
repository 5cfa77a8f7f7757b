package com.torlalix.alltrt.util

import androidx.lifecycle.MutableLiveData

/**
 * The value always starts as an ArrayList, which is what makes the casts and non-null reads below
 * hold. Edits on the main thread change that same list in place and then reassign it so observers
 * are notified.
 */
class ListLiveData<T> : MutableLiveData<List<T>>() {

    init {
        value = ArrayList()
    }

    fun add(item: T) {
        with(value!! as MutableList<T>) {
            add(item)
            value = this
        }
    }

    fun addAll(list: List<T>) {
        with(value!! as MutableList<T>) {
            addAll(list)
            value = this
        }
    }

    operator fun contains(item: T) = value?.contains(item) ?: false

    /**
     * A new list with the items is posted, so the list that observers read is not changed on the
     * calling thread.
     */
    fun postClearAndAddAll(list: List<T>) {
        with(ArrayList<T>()) {
            addAll(list)
            postValue(this)
        }
    }

    fun clear(notify: Boolean) {
        with(value!! as MutableList<T>) {
            clear()
            if (notify)
                value = this
        }
    }

    fun remove(item: T) {
        with(value!! as MutableList<T>) {
            remove(item)
            value = this
        }
    }

    fun notifyChange() {
        value = value
    }

}
