/*
 * Writes log records as JSON lines appended to one file inside the given folder. log hands each
 * record to a single background thread, so queued records are written in submission order, while
 * logSync writes on the caller's thread. Both paths go through one synchronized write, so a
 * synchronous line never interleaves with a queued one.
 */
package com.oplus.log.storage.impl;

import com.oplus.log.LogSettings;
import com.oplus.log.core.LogSink;
import com.oplus.log.json.JsonFormatter;
import com.oplus.log.report.LogRecord;
import com.oplus.log.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The storage sink: appends each record as one JSON line to a log file.
 */
public class LogStorage implements LogSink {

    public static final String FILE_NAME = "log.txt";

    private final JsonFormatter formatter = new JsonFormatter();

    private final ExecutorService queue = Executors.newSingleThreadExecutor();

    private final File file;

    /**
     * @param dir 日志文件夹路径
     */
    public LogStorage(String dir) {
        File folder = FileUtils.createDir(dir);
        // Null when the folder or file cannot be made; records are then dropped.
        this.file = folder == null ? null : FileUtils.createFile(new File(folder, FILE_NAME).getPath());
    }

    @Override
    public void log(final LogRecord record) {
        queue.execute(new Runnable() {

            @Override
            public void run() {
                write(record);
            }
        });
    }

    @Override
    public void logSync(LogRecord record) {
        write(record);
    }

    private synchronized void write(LogRecord record) {
        if (file == null) {
            return;
        }
        // String.valueOf turns a null payload into the text "null" rather than throwing.
        String line = formatter.format(record.type, String.valueOf(record.payload), record.level) + "\n";
        // The file is opened in append mode for each record and closed at once, so nothing stays
        // buffered between records.
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(line.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write loses that record; there is no retry.
            if (LogSettings.isDebug()) {
                e.printStackTrace();
            }
        }
    }
}
