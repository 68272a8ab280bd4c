/* Stand-in for the ad SDK, which cannot be had here: only the members this app calls. */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        // Both ad arguments are ignored, and nothing is added. The SDK's view shows the ad choices
        // icon.
        super(context);
    }
}
