/*
 * Holds a port and a width and height that are read from JSON or written to JSON. formJson builds
 * an instance from text, and toJson builds text from the fields.
 */
package com.hpplay.sdk.source.transceiver.bean;

import com.hpplay.sdk.source.log.SourceLog;

import obfuse.NPStringFog;

import org.json.JSONObject;

public class RemoteServerBean {

    public int port;
    public int width;
    public int height;

    /**
     * Absent keys give 0. Text that fails to parse is logged and null is returned, so callers must
     * check the result.
     */
    public static RemoteServerBean formJson(String inStr) {
        try {
            JSONObject obj = new JSONObject(inStr);
            RemoteServerBean bean = new RemoteServerBean();
            bean.port = obj.optInt(NPStringFog.decode(""));
            bean.width = obj.optInt(NPStringFog.decode(""));
            bean.height = obj.optInt(NPStringFog.decode(""));
            return bean;
        } catch (Exception e) {
            SourceLog.w(NPStringFog.decode(""), e);
        }
        return null;
    }

    /**
     * Returns null, not an empty string, when building the JSON throws.
     */
    public String toJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put(NPStringFog.decode(""), port);
            obj.put(NPStringFog.decode(""), width);
            obj.put(NPStringFog.decode(""), height);
            return obj.toString();
        } catch (Exception e) {
            SourceLog.w(NPStringFog.decode(""), e);
        }
        return null;
    }
}
