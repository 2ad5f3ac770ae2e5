/* Stand-in for BarrageBean of the Tencent SuperPlayer demo module (source-only demo, not in the tree): one danmaku message. */
package com.tencent.liteav.demo.superplayer.model;

import android.graphics.Bitmap;

public class BarrageBean {
    private String content;
    private int time;
    private String avatar;
    private byte styleType;
    private boolean isSelf;
    private transient Bitmap avatarBitmap;

    public BarrageBean(String content, int time, String avatar, byte styleType, boolean isSelf, Bitmap avatarBitmap) {
        this.content = content;
        this.time = time;
        this.avatar = avatar;
        this.styleType = styleType;
        this.isSelf = isSelf;
        this.avatarBitmap = avatarBitmap;
    }

    public String getContent() {
        return content;
    }

    public int getTime() {
        return time;
    }

    public String getAvatar() {
        return avatar;
    }

    public byte getStyleType() {
        return styleType;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public Bitmap getAvatarBitmap() {
        return avatarBitmap;
    }
}
