/*
 * Provides XML pretty printing and an emoji-blocking input filter, and passes JSON through
 * unchanged; everything lives in the companion, and the init block makes any instance creation
 * throw.
 */
package com.sylatro.library.util

import android.text.InputFilter
import android.text.Spanned
import java.io.StringReader
import java.io.StringWriter
import java.util.regex.Pattern
import javax.xml.transform.TransformerException
import javax.xml.transform.TransformerFactory
import javax.xml.transform.stream.StreamResult
import javax.xml.transform.stream.StreamSource
import obfuse.NPStringFog

class CharacterHandler private constructor() {

    init {
        throw IllegalStateException(NPStringFog.decode(""))
    }

    companion object {
        /**
         * json文本，原样返回
         *
         * @param json json文本
         * @return json文本
         */
        @JvmStatic
        fun jsonFormat(json: String): String {
            return json
        }

        /**
         * 格式化xml
         *
         * @param xml xml文本
         * @return 格式化后的xml文本
         */
        @JvmStatic
        fun xmlFormat(xml: String?): String? {
            // Null and empty input both return early, before a transformer is built.
            if (xml.isNullOrEmpty()) {
                return NPStringFog.decode("")
            }

            return try {
                var xmlString = xml
                val xmlInput = StreamSource(StringReader(xmlString))
                val xmlOutput = StreamResult(StringWriter())
                // A new transformer is built on each call, so no state carries over between calls.
                val transformer = TransformerFactory.newInstance().newTransformer().apply {
                    setOutputProperty(NPStringFog.decode(""), "yes")
                    setOutputProperty(NPStringFog.decode(""), "")
                }
                transformer.transform(xmlInput, xmlOutput)
                xmlString = xmlOutput.writer.toString()

                // Only the first match of the pattern in the serialized output is replaced; later
                // matches are kept.
                xmlString.replaceFirst(NPStringFog.decode("").toRegex(), NPStringFog.decode(""))

            } catch (e: TransformerException) {
                xml
            }
        }

        /**
         * 过滤Emoji
         */
        val EMOJI_FILTER: InputFilter
            get() = emojiFilter

        /**
         * One shared filter instance backs EMOJI_FILTER, so every getter call returns the same
         * object.
         */
        private val emojiFilter = object : InputFilter {
            var emoji: Pattern =
                Pattern.compile(
                    NPStringFog.decode(""),
                    Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE
                )

            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // The whole source is searched, not only start until end, and dest is never
                // checked.
                val hasEmoji = emoji.matcher(source).find()

                if (hasEmoji) return NPStringFog.decode("")
                // Returning null lets the framework accept the input as typed.
                return null
            }
        }

    }
}
