// Stand-in for the Noah ad SDK's splash reward hook (com.noah.replace.ISplashRewardListener); the app only receives it.
package com.noah.replace;

/**
 * Handed to a splash listener's onAdReward; the app calls nothing on it.
 */
public interface ISplashRewardListener {
}
