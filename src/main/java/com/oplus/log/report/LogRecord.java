/*
 * Holds one log event as public mutable fields for the hooks and sinks; the constructor fills them
 * and stamps the time.
 */
package com.oplus.log.report;

import com.oplus.log.storage.impl.LogStorage;

import java.util.HashMap;

public final class LogRecord {

    private Boolean enabled = null;

    public Object payload;
    public String type;
    public byte level;
    public long timestamp;
    public String threadName;
    public HashMap<String, String> extras;

    private LogStorage reporter;

    /**
     * @param type 日志类型
     * @param payload 消息内容
     * @param extras 扩展内容
     */
    public LogRecord(String type, Object payload, byte level, String threadName, HashMap<String, String> extras) {
        this.payload = payload;
        this.type = type;
        this.level = level;
        // Stamped at construction, so this is the event's creation time, not when a sink writes
        // it.
        this.timestamp = System.currentTimeMillis();
        // May be null, as in the network hook, which also passes null extras.
        this.threadName = threadName;
        this.extras = extras;
        this.reporter = null;
    }
}
