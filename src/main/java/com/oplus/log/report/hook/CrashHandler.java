/*
 * Records uncaught exceptions: install makes this the default handler while keeping the previous
 * one, and each crash's stack trace is logged as a level-5 "crash_info" record before the previous
 * handler runs.
 */
package com.oplus.log.report.hook;

import android.content.Context;

import com.oplus.log.core.LogSink;
import com.oplus.log.report.LogRecord;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler previousHandler;

    private LogSink sink;

    public CrashHandler(LogSink sink) {
        this.sink = sink;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable t) {

        // With no sink this returns at once, without calling the previous handler either.
        if (sink == null) {
            return;
        }

        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        t.printStackTrace(printer);
        printer.close();
        String log = writer.toString();
        LogRecord record = new LogRecord("crash_info", log, (byte) 5, thread.getName(), null);
        sink.logSync(record);

        // Delegating means whatever the earlier handler does still happens after the record is
        // logged.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, t);
        }
    }

    public final void install(Context context) {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
}
