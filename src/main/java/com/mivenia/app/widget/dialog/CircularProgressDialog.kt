/*
 * Declares a class with no members, constructor parameters or behavior.
 */
package com.mivenia.app.widget.dialog

class CircularProgressDialog {

}
