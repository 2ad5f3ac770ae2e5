/*
 * Models one recommended home item read by Gson: the name, cover and dynamic properties each
 * accept several JSON key names, so payloads keyed movie_name, title, image or movie_dynamic fill
 * the same properties.
 */
package com.mivenia.app.model

import com.google.gson.annotations.SerializedName

import obfuse.NPStringFog

/**
 * Only movie_dynamic is nullable and has a default; if a key and its alternate both appear, such
 * as name and title, Gson keeps the value it reads last.
 */
data class HomeRecemdItemBean(
        val sub_title: String,
        val label: String,
        val type: Int,
        val click: String,
        val id: String,
        @SerializedName(value = "name", alternate = ["movie_name", "title"]) val movie_name: String,
        @SerializedName(value = "cover", alternate = ["image", "movie_cover"]) val movie_cover: String,

        @SerializedName(value = "dynamic", alternate = ["movie_dynamic"])
        var movie_dynamic: String? = NPStringFog.decode(""),
        val type_name: String,
        val movie_id: String,
        val episode_id: Int,
        val movie_from: String,
        val duration: Int,
        val current_time: Int,
        val episode_name: String
) {
    /**
     * Concatenates all fifteen fields in declaration order, each after a decoded prefix; a null
     * movie_dynamic appears as the text null.
     */
    override fun toString(): String {
        return "${NPStringFog.decode("")}${sub_title}${NPStringFog.decode("")}${label}${NPStringFog.decode("")}${type}${NPStringFog.decode("")}${click}${NPStringFog.decode("")}${id}${NPStringFog.decode("")}${movie_name}${NPStringFog.decode("")}${movie_cover}${NPStringFog.decode("")}${movie_dynamic}${NPStringFog.decode("")}${type_name}${NPStringFog.decode("")}${movie_id}${NPStringFog.decode("")}${episode_id}${NPStringFog.decode("")}${movie_from}${NPStringFog.decode("")}${duration}${NPStringFog.decode("")}${current_time}${NPStringFog.decode("")}${episode_name}"
    }
}
