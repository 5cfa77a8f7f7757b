package com.torlalix.alltrt.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    /**
     * Today on this device, for example "20210426".
     */
    fun getyyyyMMdd(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
}
