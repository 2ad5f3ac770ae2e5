/*
 * Declares an empty class with no members or state.
 */
package com.mivenia.app.utils.update

class TxBaseHelper
