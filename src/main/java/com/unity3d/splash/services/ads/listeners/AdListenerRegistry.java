/*
 * Keeps a process-wide, insertion-ordered set of ad listeners and ignores null or duplicate
 * registrations.
 */
package com.unity3d.splash.services.ads.listeners;

import com.unity3d.splash.AdListener;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AdListenerRegistry {
    /**
     * A synchronized LinkedHashSet keeps registration order and allows access from several
     * threads.
     */
    private static Set listeners = Collections.synchronizedSet(new LinkedHashSet());
    private static int timeoutMs = 5000;

    public static void addListener(AdListener adListener) {

        if (adListener != null && !listeners.contains(adListener)) {
            listeners.add(adListener);
        }
    }
}
