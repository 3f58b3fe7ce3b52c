// Stand-in for Baidu's FeedNativeView: a view that shows a self-render feed ad.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A click on the view is handed to the ad's handleClick.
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
    }

    public void setAdData(XAdNativeResponse response) {
        this.response = response;
    }
}
