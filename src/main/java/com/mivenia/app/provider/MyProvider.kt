/*
 * Subclasses androidx FileProvider unchanged, inheriting its content-URI file sharing behavior.
 */
package com.mivenia.app.provider

import androidx.core.content.FileProvider

class MyProvider : FileProvider()
