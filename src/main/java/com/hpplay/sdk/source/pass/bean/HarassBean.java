/*
 * Converts JSON text into a HarassBean with a manifest version inherited from BaseBean, a timeout
 * and a code, and can turn those values back into JSON; every key name comes from
 * NPStringFog.decode.
 */
package com.hpplay.sdk.source.pass.bean;

import com.hpplay.sdk.source.log.SourceLog;

import obfuse.NPStringFog;

import org.json.JSONObject;

public class HarassBean extends BaseBean {
    private static final String TAG = "";

    public String code;
    public int timeout;

    /**
     * Absent keys do not fail: optInt gives 0 and optString gives an empty string. Text that
     * cannot be parsed is logged with its cause and message, and the method returns null.
     */
    public static HarassBean formJson(String inStr) {
        try {
            JSONObject obj = new JSONObject(inStr);
            HarassBean bean = new HarassBean();
            bean.manifestVer = obj.optInt(NPStringFog.decode(""));
            bean.timeout = obj.optInt(NPStringFog.decode(""));
            bean.code = obj.optString(NPStringFog.decode(""));
            return bean;
        } catch (Exception e) {
            SourceLog.w(NPStringFog.decode(""),
                    NPStringFog.decode("") + e.getCause() + NPStringFog.decode("") + e.getMessage());
        }
        return null;
    }

    /**
     * Writes the timeout argument, which shadows the field, rather than the field itself. If
     * building the JSON throws, it logs the error and returns a decoded fallback string.
     */
    private String makeJson(int timeout) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(NPStringFog.decode(""), manifestVer);
            obj.put(NPStringFog.decode(""), timeout);
            obj.put(NPStringFog.decode(""), code);
            return obj.toString();
        } catch (Exception e) {
            SourceLog.w(NPStringFog.decode(""), e);
        }
        return NPStringFog.decode("");
    }
}
