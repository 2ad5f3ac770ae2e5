/*
 * Stand-in for ErrorType of the changed DKPlayer UI the project was written against (absent from dkplayer-ui 3.3.7):
 * why the player's error view is shown: no play source, no network, or a playback error.
 */
package xyz.doikki.videocontroller.util;

public enum ErrorType {
    NO_SOURCE,
    NO_NET,
    ERROR
}
