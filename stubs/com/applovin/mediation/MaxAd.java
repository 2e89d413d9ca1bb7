// Stand-in for an ad of the AppLovin MAX SDK.
package com.applovin.mediation;

public class MaxAd {

    private final String adUnitId;
    private final String placement;

    public MaxAd(String adUnitId, String placement) {
        this.adUnitId = adUnitId;
        this.placement = placement;
    }

    public String getNetworkName() {
        return "StandIn";
    }

    public String getPlacement() {
        return placement;
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }

    /**
     * Fixed 0 here, unlike the SDK's reported revenue.
     */
    public double getRevenue() {
        return 0;
    }
}
