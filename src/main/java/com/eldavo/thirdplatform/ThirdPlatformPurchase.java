/*
 * Runs Google Play in-app purchases for the script side through the billing helper a_2.
 * listenTransactionCompleted is the entry point: it runs only once, parses the product IDs, and
 * sets up the helper with a callback object. The callbacks fill mProductDetailMap and set the
 * readiness flags. Purchase callbacks act only once products are ready and the listener flag is
 * set, then must pass TestRSA before processProduct emits onTransactionCompleted. buyProduct and
 * buySubscribeProduct need init and listenTransactionCompleted first, since they use
 * mGoogleBillingUtil.
 */
package com.eldavo.thirdplatform;

import android.util.Log;

import c.c.a.a.a_2;
import c.c.a.a.b_2;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 内购（Google Play）
 */
public class ThirdPlatformPurchase
{
    //////////////////////////////////////////////////////////////////////////////////////////////
    // MARK: CONSTANTS
    //////////////////////////////////////////////////////////////////////////////////////////////
    
    private static final String TAG = "ThirdPlatformPurchase";

    //////////////////////////////////////////////////////////////////////////////////////////////
    // MARK: DATA FIELDS
    //////////////////////////////////////////////////////////////////////////////////////////////

    private ThirdPlatform mThirdPlatform;
    /**
     * Null until initProduct runs. buyProduct, buySubscribeProduct and the calls guarded by
     * mIsProductReady all depend on it.
     */
    private a_2 mGoogleBillingUtil;

    /**
     * Keyed by detail.e() of each queried product, and read by getProductPriceText.
     */
    private Map<String, SkuDetails> mProductDetailMap = new HashMap<String, SkuDetails>();
    private boolean mIsProductInappReady = false;
    /**
     * Starts true, so a subs result in g returns at once and mIsProductReady follows the in-app
     * flag alone.
     */
    private boolean mIsProductSubsReady = true;
    private boolean mIsProductReady = false;
    private boolean mIsListenedTransactionCompleted = false;

    //////////////////////////////////////////////////////////////////////////////////////////////
    // MARK: INITIALIZATION
    //////////////////////////////////////////////////////////////////////////////////////////////
    
    public void init(ThirdPlatform _thirdPlatform)
    {
        mThirdPlatform = _thirdPlatform;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // MARK: METHODS
    //////////////////////////////////////////////////////////////////////////////////////////////

    public void listenTransactionCompleted(String _jsonArray)
    {
        // 避免重复调用
        if (mIsListenedTransactionCompleted)
            return;
        // Set before parsing, so a second call returns early even when the first call's JSON was
        // invalid and nothing was set up.
        mIsListenedTransactionCompleted = true;

        Log.i(TAG, "listenTransactionCompleted." + _jsonArray);
        // Stays null when the JSON fails to parse, which skips setup entirely.
        String[] productIDs = null;
        try
        {
            JSONArray jsonArray = new JSONArray(_jsonArray);
            productIDs = new String[jsonArray.length()];
            for (int n=0; n<jsonArray.length(); n++)
            {
                // toString turns each element into text, so numbers are accepted too; for example,
                // [1001] gives "1001".
                productIDs[n] = jsonArray.get(n).toString();
            }
        } catch (JSONException ex) {
        }
        
        if (productIDs != null)
        {
            initProduct(productIDs);
            
            // Product details may already have arrived during initProduct. If not, g makes the
            // same call once they do.
            if (mIsProductReady)
            {
                mGoogleBillingUtil.A(mThirdPlatform.mActivity);
            }
        }
    }

    private void initProduct(String[] productIds)
    {
        Log.i(TAG, "initProduct");
        // Static configuration happens before the instance from a_2.o() is stored in
        // mGoogleBillingUtil.
        a_2.D(productIds, null);
        mGoogleBillingUtil = a_2.o();

        a_2.r(true);
        
        // 初始化，并设置各个回调接口
        mGoogleBillingUtil.k(mThirdPlatform.mActivity, new b_2() {
            @Override
            public void i(boolean isInitSuccess) {
                Log.i(TAG, "setup success.");
            }

            @Override
            public void c(a_2.d_2 erroCode, boolean isAsync) {
                Log.i(TAG, "error.");
            }

            @Override
            public boolean h(String productId, Purchase purchase, boolean isAsync) {
                Log.i(TAG, "product purchase success." + purchase.toString());

                // Returning false before readiness is the only false path. The later checks return
                // true even when TestRSA.test fails and nothing is emitted.
                if (!mIsProductReady || !mIsListenedTransactionCompleted)
                    return false;

                TestRSA testRSA = TestRSA.getInstance();
                if (!testRSA.test())
                    return true;

                processProduct(purchase);
                return true;
            }

            @Override
            public void a() {
                Log.i(TAG, "product disconnected.");
            }

            @Override
            public void d(a_2.d_2 checkType, int erroCode, boolean isAsync) {
                Log.i(TAG, "fail." + erroCode);
            }

            @Override
            public void b(String productId, boolean isAsync) {
                Log.i(TAG, "consume success.");
            }

            @Override
            public boolean f(Purchase purchase, boolean isAsync) {
                Log.i(TAG, "product purchase success.");

                if (!mIsProductReady || !mIsListenedTransactionCompleted)
                    return false;
                
                TestRSA testRSA = TestRSA.getInstance();
                if (!testRSA.test())
                    return true;

                processProduct(purchase);
                return true;
            }

            @Override
            public void e(List<Purchase> purchases, boolean isAsync) {
                Log.i(TAG, "product purchase(list) success.");
            }

            @Override
            public void g(String productType, List<SkuDetails> productDetails, boolean isAsync) {
                Log.i(TAG, "product query success: " + productType);
                // Once ready, later query results are ignored, so the map keeps only the first
                // batch.
                if (mIsProductReady)
                    return;

                if (productType == "inapp")
                {
                    if (mIsProductInappReady)
                        return;
                    mIsProductInappReady = true;
                }
                else if (productType == "subs")
                {
                    if (mIsProductSubsReady)
                        return;
                    mIsProductSubsReady = true;
                }

                for (SkuDetails detail : productDetails)
                {
                    // A repeated key keeps the later detail.
                    mProductDetailMap.put(detail.e(), detail);
                    Log.i(TAG, "product query SkuDetails list item: " + detail.e());
                }
                
                // True only when both type flags are set. Because the subs flag starts true, the
                // first in-app result makes this true.
                mIsProductReady = mIsProductInappReady && mIsProductSubsReady;
                
                // Repeats the call from listenTransactionCompleted, for the case where details
                // arrive after the listener was set.
                if (mIsProductReady && mIsListenedTransactionCompleted)
                {
                    mGoogleBillingUtil.A(mThirdPlatform.mActivity);
                }
            }
        }).l(mThirdPlatform.mActivity);
    }
    
    private void processProduct(Purchase purchase)
    {
        // Only the first entry of this list is reported, and get(0) throws if the list is empty.
        List<String> skuList = purchase.g();
    	
        // String fields are escaped so that quotes inside them cannot end the single-quoted
        // literals. The store name is fixed as googlePlay, and the last argument is always 0.
        String script = String.format(Locale.ROOT, "cc.director.emit('onTransactionCompleted', '%s', '%s', '%s', '%s', %d, %d);",
                                      escapeScriptString(skuList.get(0)),
                                      "googlePlay",
                                      escapeScriptString(purchase.a()),
                                      escapeScriptString(purchase.e()),
                                      purchase.d(),
                                      0
                                      );
        mThirdPlatform.safeRunScript(script);
    }
    
    /**
     * Makes text safe to place between quotes in a script literal. A null becomes the text null
     * through String.valueOf; for example, it's becomes it\'s, and a newline becomes a backslash
     * followed by n.
     */
    private static String escapeScriptString(String value)
    {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
    public void buyProduct(String productId)
    {
        Log.i(TAG, "_buyProduct." + productId);
        mGoogleBillingUtil.u(mThirdPlatform.mActivity, productId);
    }
    
    public void buySubscribeProduct(String productId)
    {
        Log.i(TAG, "_buySubscribeProduct." + productId);
        mGoogleBillingUtil.v(mThirdPlatform.mActivity, productId);
    }

    public void restoreCompletedTransactions()
    {
        // Does nothing until products are ready and the listener is set, and gives no error to the
        // caller.
        if (mIsProductReady && mIsListenedTransactionCompleted)
        {
            mGoogleBillingUtil.C(mThirdPlatform.mActivity);
        }
    }
    
    public boolean isProductReady()
    {
        return mIsProductReady;
    }
    
    public String getProductPriceText(String productId)
    {
    	Log.i(TAG, "_getProductPriceText." + productId);
    	SkuDetails detail = mProductDetailMap.get(productId);
    	if (detail != null)
    	{
    		// Returns detail.b() for a product whose details have arrived. An unknown ID, or any
    		// ID before the query completes, falls through to the default below.
    		return detail.b();
    	}
        return "";
    }
}
