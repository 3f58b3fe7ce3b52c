/*
 * Serializes one log entry into a compact JSON string with single-letter keys, adding the current
 * process description and pid; if building the object fails, an error text is returned instead of
 * JSON.
 */
package com.oplus.log.json;

import com.oplus.log.LogSettings;
import com.oplus.log.util.ProcessInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonFormatter {

    /**
     * @param type type 类型
     * @param msg 日志消息内容
     * @return json格式
     */
    public final String format(String type, String msg, byte level) {

        JSONObject json = new JSONObject();
        try {
            json.put("m", msg);
            json.put("t", type);
            json.put("l", level);
            json.put("p", ProcessInfo.describe(ProcessInfo.current()));
            json.put("pid", android.os.Process.myPid());
        } catch (JSONException e) {
            if (LogSettings.isDebug()) {
                e.printStackTrace();
            }

            // Callers get this plain text, not JSON, so anything parsing the output must tolerate
            // it.
            return "format exception:" + e.toString();
        }

        return json.toString();
    }
}
