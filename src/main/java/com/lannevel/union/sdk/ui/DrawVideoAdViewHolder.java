/*
 * Holds the views of one inflated draw-video row, found once in the constructor so the code that
 * fills the row reaches the containers, thumbnail, icons, texts, action views, progress bar and
 * close view as fields. Nothing is inflated or bound here; the caller passes in the root it
 * inflated and then reads the public fields.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of a TT self-rendered draw video (layout listitem_ad_draw_video).
 */
public class DrawVideoAdViewHolder {
    public ViewGroup layout_container_ad;
    public ViewGroup video_layout;
    public ImageView img_thumb;
    public ImageView iv_head_icon;
    public ImageView iv_app_icon;
    public TextView user_nick_name;
    public TextView tv_app_name;
    public TextView tv_desc;
    public TextView tv_app_desc;
    public TextView tv_video_ad_action;
    public TextView btn_video_ad_action;
    public ProgressBar pb_ad;
    public View iv_close;
    public View rl_ad_detail_card;
    public View ll_ad_detail;

    /**
     * Each lookup searches the given root. An id missing from the layout leaves its field null,
     * and a view whose type differs from its field throws ClassCastException at the assignment.
     */
    public DrawVideoAdViewHolder(View root) {
        layout_container_ad = root.findViewById(R.id.layout_container_ad);
        video_layout = root.findViewById(R.id.video_layout);
        img_thumb = root.findViewById(R.id.img_thumb);
        iv_head_icon = root.findViewById(R.id.iv_head_icon);
        iv_app_icon = root.findViewById(R.id.iv_app_icon);
        user_nick_name = root.findViewById(R.id.user_nick_name);
        tv_app_name = root.findViewById(R.id.tv_app_name);
        tv_desc = root.findViewById(R.id.tv_desc);
        tv_app_desc = root.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = root.findViewById(R.id.tv_video_ad_action);
        btn_video_ad_action = root.findViewById(R.id.btn_video_ad_action);
        pb_ad = root.findViewById(R.id.pb_ad);
        iv_close = root.findViewById(R.id.iv_close);
        rl_ad_detail_card = root.findViewById(R.id.rl_ad_detail_card);
        ll_ad_detail = root.findViewById(R.id.ll_ad_detail);
    }
}
