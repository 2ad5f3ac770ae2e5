/*
 * Declares an empty class with no members or behavior.
 */
package com.mivenia.app.model

class VideoTaskItemExt{
}
