package com.oplus.log.core;

import com.oplus.log.report.LogRecord;

/**
 * Where the hooks hand their records.
 */
public interface LogSink {

    /**
     * Queues the record; it is written later on the sink's own thread.
     */
    void log(LogRecord record);

    /**
     * Writes the record before returning, for a process that may be about to end.
     */
    void logSync(LogRecord record);
}
