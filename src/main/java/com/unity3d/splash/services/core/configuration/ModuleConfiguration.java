package com.unity3d.splash.services.core.configuration;

/**
 * Configuration of one module; AdsConfigurationProvider is the ads module's.
 */
public interface ModuleConfiguration {
}
