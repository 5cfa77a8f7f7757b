// Replacement for the tab bar's listener (com.dueeeke.tablayout, not served here).
package com.dueeeke.tablayout.listener

interface OnTabSelectListener {
    fun onTabSelect(position: Int)
    fun onTabReselect(position: Int)
}
