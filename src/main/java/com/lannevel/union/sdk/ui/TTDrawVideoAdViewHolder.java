/*
 * Holds the views of one inflated TT draw-video row, found once so the code that fills it reaches
 * them as fields. These are the ad container and video layout, an info container, a thumbnail,
 * title, action and time texts, a marquee description, and the title and action layouts.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of a TT draw video in a scene layout (layout listitem_tt_ad_draw_video).
 */
public class TTDrawVideoAdViewHolder {
    public ViewGroup layout_container_ad;
    public ViewGroup video_layout;
    public RelativeLayout adInfoContainer;
    public ImageView img_thumb;
    public TextView ad_title;
    public TextView ad_action;
    public TextView ad_video_time;
    public MarqueeTextView tv_ad_desc;
    public View layoutTitle;
    public View layoutAction;

    /**
     * Lookups run against the given root. A missing id leaves its field null, and a type mismatch
     * throws ClassCastException.
     */
    public TTDrawVideoAdViewHolder(View root) {
        layout_container_ad = root.findViewById(R.id.layout_container_ad);
        video_layout = root.findViewById(R.id.video_layout);
        adInfoContainer = root.findViewById(R.id.adInfoContainer);
        img_thumb = root.findViewById(R.id.img_thumb);
        ad_title = root.findViewById(R.id.ad_title);
        ad_action = root.findViewById(R.id.ad_action);
        ad_video_time = root.findViewById(R.id.ad_video_time);
        tv_ad_desc = root.findViewById(R.id.tv_ad_desc);
        layoutTitle = root.findViewById(R.id.layoutTitle);
        layoutAction = root.findViewById(R.id.layoutAction);
    }
}
