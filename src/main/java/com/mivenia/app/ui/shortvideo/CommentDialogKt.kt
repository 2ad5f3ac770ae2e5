/*
 * Declares an empty class with no members, constructor arguments or behavior.
 */
package com.mivenia.app.ui.shortvideo

class CommentDialogKt
