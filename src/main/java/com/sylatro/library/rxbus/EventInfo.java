/*
 * Carries one event's payload: an optional content object plus an index, key, page name and id.
 * Each field is set through a constructor or setter and read back by a getter. No method checks or
 * combines the fields except toString, which joins the index and content with decoded text
 * fragments.
 */
package com.sylatro.library.rxbus;

import obfuse.NPStringFog;

public class EventInfo {
    /**
     * Only setId assigns this, so every constructor leaves it at 0.
     */
    private int id;
    /**
     * Defaults to -99, and every constructor that takes no index leaves it there, so -99 marks an
     * index that was never given.
     */
    private int index = -99;
    private Object content = null;
    private String key;
    private String pageName;
    private static final String TAG= "";

    public EventInfo(Object content){
        this.content = content;
    }

    public EventInfo(int index){
        this.index = index;
    }

    public EventInfo(int index, Object content){
        this.index = index;
        this.content = content;
    }

    public EventInfo(String pageName,Object content){
        this.content = content;
        this.pageName = pageName;
    }

    public EventInfo(String key,String pageName,Object content){
        this.key = key;
        this.content = content;
        this.pageName = pageName;
    }

    public EventInfo(){

    }

    public EventInfo(String pageName,int index,Object content){
        this.index = index;
        this.content = content;
        this.pageName = pageName;
    }

    public static String getTAG() {
        return TAG;
    }

    public Object getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getKey() {
        return key;
    }

    public String getPageName() {
        return pageName;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public String toString() {
        // Only index and content go into the text; id, key and pageName are left out.
        final StringBuffer sb = new StringBuffer(NPStringFog.decode(""));
        sb.append(NPStringFog.decode("")).append(index).append(NPStringFog.decode("")).append(content).append(NPStringFog.decode(""));
        return sb.toString();
    }
}
