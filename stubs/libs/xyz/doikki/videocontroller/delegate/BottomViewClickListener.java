/*
 * Stand-in for BottomViewClickListener of the changed DKPlayer UI the project was written against (absent from
 * dkplayer-ui 3.3.7): the clicks and events of the player's bottom control bar (seek, danmaku, speed, next episode,
 * sources, screen switch, tips) that StandardVideoController hands to the player screen.
 */
package xyz.doikki.videocontroller.delegate;

public interface BottomViewClickListener {
    void onSeekUserChange();

    void onAdjustVerticalTitleView();

    void onAdjustFullScreenTitleView();

    void onClickDanmarkControl();

    void onClickSelect();

    void onClickSendDanmark();

    void onClickSwitchScreen();

    void onClickPlaySpeed();

    void onClickForward();

    void onClickSwitchSource();

    void onClickTip();

    void onHideBottomView();

    void onShowBottomView();

    void onToggleDanmarku(Boolean show);
}
