package com.oplus.log.util;

/**
 * The calling process, as JsonFormatter describes it.
 */
public final class ProcessInfo {

    private final String name;

    private ProcessInfo(String name) {
        this.name = name;
    }

    public static ProcessInfo current() {
        Object name = ReflectUtils.invokeStatic(
                ReflectUtils.loadClass("android.app.ActivityThread"), "currentProcessName", null, null);
        return new ProcessInfo(name instanceof String ? (String) name : null);
    }

    /**
     * @return the process name, e.g. "com.pkg" or "com.pkg:remote", or "unknown"
     */
    public static String describe(ProcessInfo p) {
        if (p == null || p.name == null || p.name.isEmpty()) {
            return "unknown";
        }
        return p.name;
    }
}
