package com.unity3d.splash;

/**
 * Listener of the splash ads, kept by AdListenerRegistry.
 */
public interface AdListener {
}
