/*
 * Stand-in for VerticalSettingCallback of the changed DKPlayer UI the project was written against (absent from
 * dkplayer-ui 3.3.7): the buttons of the player's vertical (portrait) full-screen bar.
 */
package xyz.doikki.videocontroller.delegate;

public interface VerticalSettingCallback {
    void onClickChangeRes();

    void onClickPlayNext();

    void onClickFullScreen();

    void onClickSwitchSource();
}
