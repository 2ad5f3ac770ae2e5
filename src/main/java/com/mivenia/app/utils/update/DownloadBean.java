/*
 * Plain mutable holder of four public int fields, with no logic.
 */
package com.mivenia.app.utils.update;

/**
 * 下载控制实体类
 */
public class DownloadBean {

    public int amount;
    public int endPos;
    public int index;
    public int starPos;
}
