package com.lannevel.union.sdk.ui;

import android.widget.TextView;

/**
 * The countdown view of a KS draw video; KS draws its own view, so nothing binds one.
 */
public class KSDrawVideoAdViewHolder {
    public TextView ad_video_time;
}
