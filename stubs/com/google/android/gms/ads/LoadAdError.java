// Stand-in for Google Mobile Ads' LoadAdError: why a load gave no ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The answer of this stand-in to every load: no ad to show. */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad to show.", "com.google.android.gms.ads");
    }

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
