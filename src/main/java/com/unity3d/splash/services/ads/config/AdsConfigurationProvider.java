/*
 * Declares a module configuration that also exposes its values as a raw Map.
 */
package com.unity3d.splash.services.ads.config;

import com.unity3d.splash.services.core.configuration.ModuleConfiguration;

import java.util.Map;

public interface AdsConfigurationProvider extends ModuleConfiguration {
    Map getConfigValues();
}
