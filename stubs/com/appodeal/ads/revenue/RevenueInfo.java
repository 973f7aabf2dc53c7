// Stand-in for the Appodeal SDK's RevenueInfo: the paid value of one impression.
package com.appodeal.ads.revenue;

public class RevenueInfo {
    private final String networkName;
    private final String adUnitName;
    private final String placement;
    private final double revenue;
    private final String currency;
    private final String revenuePrecision;

    public RevenueInfo(String networkName, String adUnitName, String placement, double revenue, String currency,
                       String revenuePrecision) {
        this.networkName = networkName;
        this.adUnitName = adUnitName;
        this.placement = placement;
        this.revenue = revenue;
        this.currency = currency;
        this.revenuePrecision = revenuePrecision;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getAdUnitName() {
        return adUnitName;
    }

    public String getPlacement() {
        return placement;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getCurrency() {
        return currency;
    }

    public String getRevenuePrecision() {
        return revenuePrecision;
    }
}
