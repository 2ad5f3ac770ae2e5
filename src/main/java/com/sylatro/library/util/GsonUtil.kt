/*
 * Shared Gson for JSON to string, object and typed list.
 */
package com.sylatro.library.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object GsonUtil {

    private val gson = Gson()

    @JvmStatic
    fun gsonToString(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun <T> gsonToBean(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    @JvmStatic
    fun <T> gsonToList(json: String?, clazz: Class<T>): MutableList<T> {
        // Null or empty text gives a new empty list; otherwise the List type built from clazz
        // makes the elements instances of that class.
        if (json.isNullOrEmpty()) return mutableListOf()
        return gson.fromJson(json, TypeToken.getParameterized(List::class.java, clazz).type)
    }
}
