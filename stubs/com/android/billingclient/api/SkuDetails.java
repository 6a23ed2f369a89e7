// Stand-in for Play billing's SkuDetails (short names as the code calls them): billing is not
// rebuilt here.
package com.android.billingclient.api;

public class SkuDetails {
    private final String mProductId;
    private final String mPriceText;

    public SkuDetails(String productId, String priceText) {
        mProductId = productId;
        mPriceText = priceText;
    }

    public String e() {
        return mProductId;
    }

    public String b() {
        return mPriceText;
    }
}
