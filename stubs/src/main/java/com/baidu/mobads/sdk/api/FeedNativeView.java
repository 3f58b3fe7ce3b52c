// Stand-in for Baidu's FeedNativeView: a view that shows a self-render feed ad.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A click on the view is handed to the ad's handleClick; its one child, the dislike button, tells
 * the ad's dislike listener.
 */
public class FeedNativeView extends FrameLayout {

    private XAdNativeResponse response;

    public FeedNativeView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (response != null) {
                    response.handleClick(v);
                }
            }
        });
        View dislike = new View(context);
        dislike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (response != null) {
                    response.dislikeClick();
                }
            }
        });
        addView(dislike);
    }

    public void setAdData(XAdNativeResponse response) {
        this.response = response;
    }
}
