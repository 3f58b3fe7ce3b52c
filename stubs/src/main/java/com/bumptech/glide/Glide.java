/*
 * Working replacement for the Glide image library (com.bumptech.glide.Glide): with(context).load(url).into(view)
 * downloads the image off the main thread, decodes it and sets it on the view on the main looper.
 */
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
