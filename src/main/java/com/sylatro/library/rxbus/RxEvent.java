/*
 * Describes a bus event by an integer type and an optional sender, both public fields that the
 * getters and setters also reach. MainEvent is a subclass that names its event codes as offsets
 * from VALUE, 100, and starts every instance with type 100. toString prints the type after a
 * decoded prefix.
 */
package com.sylatro.library.rxbus;

import obfuse.NPStringFog;

public class RxEvent {

    /**
     * Starts at 0 unless a constructor sets it; because the field is public, callers can change it
     * without going through setType.
     */
    public int type = 0;
    /**
     * Null until the two-argument constructor or setSender supplies one.
     */
    public Object sender = null;

    public RxEvent(){}

    public RxEvent(int type){
        this.type = type;
    }

    public RxEvent(int type,Object sender){
        this.type = type;
        this.sender = sender;
    }

    /** 事件发送者 */
    public Object getSender() {
        return sender;
    }
    /** 类型唯一ID */
    public int getType() {
        return type;
    }

    public void setSender(Object sender) {
        this.sender = sender;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return NPStringFog.decode("") + type;
    }

    public static class MainEvent extends RxEvent{
        /**
         * Base offset for the codes below, which run from VALUE + 1 (101) to VALUE + 44 (144) with
         * no gaps and no repeats, so each code names exactly one event.
         */
        public static final int VALUE = 100;
        public static final int SHOW_CAST_FLOATING = VALUE + 1; // 显示悬浮窗透明背景
        public static final int SHOW_QR_SCAN = VALUE + 2; // 打开扫码界面
        public static final int GOT_QR_SCAN = VALUE + 3; // 得到扫码结果
        public static final int START_CAST = VALUE + 4;
        public static final int STOP_CAST = VALUE + 5; // 退出投屏
        public static final int SCREEN_ORIENTATION_PORTRAIT = VALUE + 6;
        public static final int SCREEN_ORIENTATION_SENSOR = VALUE + 7;
        public static final int SHOW_PLAYER_ACTIVITY = VALUE + 8;
        /**
         * Has the same comment as STOP_CAST but a separate value, 109 against 105, so receivers
         * comparing types treat them as different events.
         */
        public static final int EXIT_CAST = VALUE + 9; // 退出投屏
        public static final int CAST_PLAY_COMPLETE = VALUE + 10;
        public static final int CAST_PLAY_STARTED = VALUE + 11;
        public static final int CHILD_MODE = VALUE + 12; // 儿童模式
        public static final int DISMISS_SELECT_DIALOG = VALUE + 13; // 关闭连接投屏设备弹框
        public static final int BIND_CAST = VALUE + 14;
        public static final int UNBIND_CAST = VALUE + 15;
        public static final int CAST_CONNECT = VALUE + 16; // 投屏连接成功
        public static final int CAST_DISCONNECT = VALUE + 17; // 投屏断开连接
        public static final int CAST_PLAY = VALUE + 18; // 投屏请求播放
        public static final int CAST_STOP = VALUE + 19; // 投屏请求停止
        public static final int CAST_SEEK = VALUE + 20; // 投屏请求定位
        public static final int CAST_UPDATE_PROGRESS_TO_PAGE = VALUE + 21; // 投屏更新progress到页面
        public static final int PAGE_UPDATE_PROGRESS_TO_CAST = VALUE + 22; // 页面更新progress到投屏
        public static final int CAST_RESUME = VALUE + 23; // 投屏从断开恢复
        public static final int CAST_PAUSE = VALUE + 24; // 投屏暂停
        public static final int CAST_ON_CONNECT = VALUE + 25;
        public static final int CAST_ON_DISCONNECT = VALUE + 26; // 投屏前端断开连接
        public static final int CAST_ON_LOADING = VALUE + 27; // 投屏前端缓冲开始
        public static final int CAST_ON_PLAY_STARTED = VALUE + 28; // 投屏前端播放开始
        public static final int OPEN_LOGIN = VALUE + 29; // 由安卓打开登录页面
        public static final int HIDE_HISTORY_RIGHT_TXT = VALUE + 30; // 隐藏编辑按钮
        public static final int SHOW_HISTORY_RIGHT_TXT = VALUE + 31; // 显示编辑按钮
        public static final int SWITCH_SOCIAL_HIDE_EVENT = VALUE + 32; // 关闭社交tab
        public static final int SWITCH_TAB_ID = VALUE + 33; // 主页tab切换
        public static final int BACK_PRESSED_SOCIAL_EVENT = VALUE + 34; // 返回按钮
        public static final int PLAYER_FULLSCREEN_EVENT = VALUE + 35; // 播放器切换横屏
        public static final int PLAYER_NORMAL_EVENT = VALUE + 36; // 播放器切换竖屏
        public static final int SCREEN_OFF_EVENT = VALUE + 37; // 熄灭屏幕
        public static final int LOGIN_OUT_EVENT = VALUE + 38; // 用户退出登录
        public static final int SWITCH_SOCIAL_SHOW_EVENT = VALUE + 39;
        public static final int SEND_POSITION_EVENT = VALUE + 40; // 发送点播进度
        public static final int MUTE_EVENT = VALUE + 41;
        /**
         * Declared before SWITCH_SOCIAL_SETTING but holds the higher value, 143 against 142; the
         * order of declaration does not set the numbers.
         */
        public static final int DRAGGING_SEEK = VALUE + 43; // 进度条滑动中
        public static final int SWITCH_SOCIAL_SETTING = VALUE + 42; // 社交切换入口
        public static final int NOTIFICATION_RESUME = VALUE + 44;

        /**
         * Sets type to VALUE, 100, which none of the named codes uses, so to carry a named event
         * the type has to be changed afterwards through setType or the public field.
         */
        public MainEvent(){
            super(VALUE);
        }
    }
}
