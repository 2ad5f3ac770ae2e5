/*
 * Holds a text entry paired with a link string.
 */
package com.mivenia.app.model

class AboutBean(val text: String, val link: String)
