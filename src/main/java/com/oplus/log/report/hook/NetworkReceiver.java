/*
 * Logs network state on connectivity broadcasts: register subscribes to the connectivity-change
 * action, and each broadcast starts a thread that reads DeviceInfo.getNetworkInfo() and passes it
 * to the sink as a level-4 "Network_Info" record.
 */
package com.oplus.log.report.hook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.oplus.log.core.LogSink;
import com.oplus.log.report.LogRecord;
import com.oplus.log.util.DeviceInfo;

public final class NetworkReceiver extends BroadcastReceiver {

    private LogSink sink;

    public NetworkReceiver(LogSink sink) {
        this.sink = sink;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        // 网络设备信息变更
        new Thread(new Runnable() {

            @Override
            public final void run() {

                if (sink != null) {
                    LogRecord record = new LogRecord("Network_Info", DeviceInfo.getNetworkInfo(), (byte) 4, null, null);
                    sink.log(record);
                }
            }
        }).start();
    }

    public final void register(Context context) {

        try {
            // 注册广播
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Any Throwable from registration is caught and discarded, so a failed registration is
            // silent.
            context.registerReceiver(this, filter);
        } catch (Throwable e) {
        }
    }
}
