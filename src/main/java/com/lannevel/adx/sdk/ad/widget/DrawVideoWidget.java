/*
 * Holds the views of the draw video ad layout, each looked up once by id from the inflated root,
 * so callers can bind and toggle them without repeated lookups. Its public fields can be read and
 * reassigned directly.
 */
package com.lannevel.adx.sdk.ad.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;

/**
 * The views of the draw video ad's layout (R.layout.ad_draw_video).
 */
public class DrawVideoWidget {
    public DrawVideoPlayer videoPlayer;
    public View endCover;
    public View replayButton;
    public ImageView iconView;
    public TextView titleView;
    public TextView descriptionView;
    public TextView actionButton;
    /**
     * A second icon, title, description and action set, prefixed detail, mirrors the main bar's
     * views.
     */
    public View detailContainer;
    public View detailPanel;
    public ImageView detailIconView;
    public TextView detailTitleView;
    public TextView detailDescriptionView;
    public TextView detailActionButton;
    public View detailToggle;

    /**
     * The root must contain the layout's ids; any id missing from it leaves its field null.
     */
    public DrawVideoWidget(View root) {
        videoPlayer = root.findViewById(R.id.draw_video_player);
        endCover = root.findViewById(R.id.draw_video_end_cover);
        replayButton = root.findViewById(R.id.draw_video_replay);
        iconView = root.findViewById(R.id.draw_video_icon);
        titleView = root.findViewById(R.id.draw_video_title);
        descriptionView = root.findViewById(R.id.draw_video_desc);
        actionButton = root.findViewById(R.id.draw_video_action);
        detailContainer = root.findViewById(R.id.draw_video_detail_container);
        detailPanel = root.findViewById(R.id.draw_video_detail_panel);
        detailIconView = root.findViewById(R.id.draw_video_detail_icon);
        detailTitleView = root.findViewById(R.id.draw_video_detail_title);
        detailDescriptionView = root.findViewById(R.id.draw_video_detail_desc);
        detailActionButton = root.findViewById(R.id.draw_video_detail_action);
        // detailToggle is bound to the detail close id.
        detailToggle = root.findViewById(R.id.draw_video_detail_close);
    }
}
