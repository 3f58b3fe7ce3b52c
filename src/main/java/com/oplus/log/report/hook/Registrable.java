/*
 * Contract for hooks that attach to and detach from a Context through a register/unregister pair.
 */
package com.oplus.log.report.hook;

import android.content.Context;

public interface Registrable {
    void register(Context context);
    void unregister(Context context);
}
