/*
 * Finds, once per inflated feed-ad row, the views a self-rendered ad is bound to, so binding code
 * reads fields instead of searching the tree each time. The base constructor finds the logo and
 * texts that every layout has. Each nested subclass runs it first, then finds the images its own
 * layout holds.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of a self-rendered feed ad (layouts listitem_ad_*).
 */
public class AdViewHolder {
    public ImageView mLogo;
    public TextView mTitle;
    public TextView mDescription;
    public TextView mAction;

    /**
     * findViewById returns null for an id the root's layout lacks, so any field here can be null.
     */
    public AdViewHolder(View root) {
        mLogo = root.findViewById(R.id.ad_logo);
        mTitle = root.findViewById(R.id.ad_title);
        mDescription = root.findViewById(R.id.ad_desc);
        mAction = root.findViewById(R.id.ad_action);
    }

    public static class LargeAdViewHolder extends AdViewHolder {
        public ImageView mLargeImage;

        public LargeAdViewHolder(View root) {
            super(root);
            mLargeImage = root.findViewById(R.id.ad_large_image);
        }
    }

    public static class GroupAdViewHolder extends AdViewHolder {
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

    public static class SmallAdViewHolder extends AdViewHolder {
        public ImageView mSmallImage;

        public SmallAdViewHolder(View root) {
            super(root);
            mSmallImage = root.findViewById(R.id.ad_small_image);
        }
    }
}
