// Stand-in for GDT's ADSize: the requested width and height of an express ad, in dp.
package com.qq.e.ads.nativ;

/**
 * A width or height may also be ViewGroup.LayoutParams.MATCH_PARENT or WRAP_CONTENT.
 */
public class ADSize {

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
