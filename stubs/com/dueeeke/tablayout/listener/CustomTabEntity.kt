// Replacement for the tab bar's tab entry (com.dueeeke.tablayout, not served here).
package com.dueeeke.tablayout.listener

interface CustomTabEntity {
    val tabTitle: String
}
