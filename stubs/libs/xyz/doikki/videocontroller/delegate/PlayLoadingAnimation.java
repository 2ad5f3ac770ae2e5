/*
 * Stand-in for PlayLoadingAnimation of the changed DKPlayer UI the project was written against (absent from
 * dkplayer-ui 3.3.7): which loading / tips overlay the player's StandardVideoController shows: the normal one, the one
 * of a points (VIP) source, or none (STOP).
 */
package xyz.doikki.videocontroller.delegate;

public enum PlayLoadingAnimation {
    NORMAL,
    INTEGRAL_VIP,
    STOP
}
