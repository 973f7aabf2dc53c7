// Stand-in for the Appodeal SDK's BannerView: an empty view that never shows a banner.
package com.appodeal.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }
}
