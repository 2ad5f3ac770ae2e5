/*
 * Two holder objects, each with its own shared Gson instance.
 */
package com.sylatro.library.ext

object Gson {
    val gson = com.google.gson.Gson()
}

object GsonSingleton {
    val gson = com.google.gson.Gson()
}
