package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Removes the tip overlays the SDK put on the current activity (tagged with their kind).
 */
public final class ViewUtils {
    /** Tag of a "click here" tip view. */
    public static final String TAG_CLICK_TIPS = "union_click_tips";
    /** Tag of a full-screen countdown tip view. */
    public static final String TAG_COUNTDOWN_TIPS = "union_countdown_tips";

    public static void removeClickViewTips() {
        removeTagged(TAG_CLICK_TIPS);
    }

    public static void removeFullCountdownViewTips() {
        removeTagged(TAG_COUNTDOWN_TIPS);
    }

    private static void removeTagged(String tag) {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        View tip = activity.getWindow().getDecorView().findViewWithTag(tag);
        if (tip != null && tip.getParent() instanceof ViewGroup) {
            ((ViewGroup) tip.getParent()).removeView(tip);
        }
    }
}
