/*
 * Empty class with an empty companion object; it declares no data or behavior.
 */
package com.mivenia.app.im

class MockData {

    companion object
}
