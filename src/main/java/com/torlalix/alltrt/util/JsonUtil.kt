/*
 * Converts between JSON text and objects with one shared Gson; type allows generic targets.
 */
package com.torlalix.alltrt.util

import com.google.gson.Gson
import java.lang.reflect.Type

object JsonUtil {
    private val gson = Gson()

    fun <T> getFromJson(json: String, type: Type): T = gson.fromJson(json, type)

    fun getToJson(obj: Any): String = gson.toJson(obj)
}
