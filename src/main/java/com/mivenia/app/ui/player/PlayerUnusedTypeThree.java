/*
 * Declares an empty final class with no fields or methods.
 */
package com.mivenia.app.ui.player;

public final class PlayerUnusedTypeThree {
}
