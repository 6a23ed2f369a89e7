// Stand-in for Play billing's Purchase (short names as the code calls them): billing is not
// rebuilt here.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String mSku;
    private final String mOrderId;
    private final String mPurchaseToken;
    private final long mPurchaseTime;

    public Purchase(String sku, String orderId, String purchaseToken, long purchaseTime) {
        mSku = sku;
        mOrderId = orderId;
        mPurchaseToken = purchaseToken;
        mPurchaseTime = purchaseTime;
    }

    public List<String> g() {
        return Collections.singletonList(mSku);
    }

    public String a() {
        return mOrderId;
    }

    public String e() {
        return mPurchaseToken;
    }

    public long d() {
        return mPurchaseTime;
    }
}
