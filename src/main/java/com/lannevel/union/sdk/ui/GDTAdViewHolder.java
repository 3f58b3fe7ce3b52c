/*
 * Finds, once per inflated GDT feed-ad row, the views a self-rendered ad is bound to, so binding
 * code reads fields rather than repeating lookups. The base constructor finds the
 * NativeAdContainer, the ad group view and the texts that every layout has. Each nested subclass
 * runs it first, then finds the media its layout holds: a large image, three group images, a small
 * image or a MediaView.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * The views of a GDT self-rendered feed ad (layouts listitem_gdt_ad_*).
 */
public class GDTAdViewHolder {
    public TextView mTitle;
    public TextView mDescription;
    public TextView mAction;
    public View mAdGroup;
    public NativeAdContainer mContainer;

    /**
     * Ids absent from the given root leave their fields null. Each field's type must match the
     * view in the layout, or the assignment throws ClassCastException.
     */
    public GDTAdViewHolder(View root) {
        mContainer = root.findViewById(R.id.native_ad_container);
        mAdGroup = root.findViewById(R.id.ad_group);
        mTitle = root.findViewById(R.id.ad_title);
        mDescription = root.findViewById(R.id.ad_desc);
        mAction = root.findViewById(R.id.ad_action);
    }

    public static class LargeAdViewHolder extends GDTAdViewHolder {
        public ImageView mLargeImage;

        public LargeAdViewHolder(View root) {
            super(root);
            mLargeImage = root.findViewById(R.id.ad_large_image);
        }
    }

    public static class GroupAdViewHolder extends GDTAdViewHolder {
        public ImageView mGroupImage1;
        public ImageView mGroupImage2;
        public ImageView mGroupImage3;

        public GroupAdViewHolder(View root) {
            super(root);
            mGroupImage1 = root.findViewById(R.id.ad_group_image1);
            mGroupImage2 = root.findViewById(R.id.ad_group_image2);
            mGroupImage3 = root.findViewById(R.id.ad_group_image3);
        }
    }

    public static class SmallAdViewHolder extends GDTAdViewHolder {
        public ImageView mSmallImage;

        public SmallAdViewHolder(View root) {
            super(root);
            mSmallImage = root.findViewById(R.id.ad_small_image);
        }
    }

    /**
     * In this layout the media view is a MediaView for video, not the image views the other
     * subclasses find.
     */
    public static class VideoAdViewHolder extends GDTAdViewHolder {
        public MediaView mVideo;

        public VideoAdViewHolder(View root) {
            super(root);
            mVideo = root.findViewById(R.id.ad_media_view);
        }
    }
}
