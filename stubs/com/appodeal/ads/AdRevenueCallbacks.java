// Stand-in for the Appodeal SDK's AdRevenueCallbacks.
package com.appodeal.ads;

import com.appodeal.ads.revenue.RevenueInfo;

public interface AdRevenueCallbacks {
    void onAdRevenueReceive(RevenueInfo revenueInfo);
}
