/*
 * Mutable search suggestion with name, dynamic and highlight strings, each defaulted through
 * NPStringFog.decode.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

class SearchCompleteBean(
    var name: String = NPStringFog.decode(""),
    var dynamic: String = NPStringFog.decode(""),
    var highlight: String = NPStringFog.decode("")
)
