package com.oplus.instant.router.callback;

import java.util.Map;

/**
 * Answer of a watched uri; called on the "instant_callback" thread.
 */
public interface Callback {

    /**
     * @param params the observer's own parameters
     * @param response the uri's rows merged into one map, or null when they cannot be read
     */
    void onResponse(Map<String, Object> params, Map<String, Object> response);
}
