/*
 * Starts the app under Robolectric and calls the bridge's static entry points as the script would.
 * It prints each result and the scripts sent back, reading those from the log under the bridge's
 * tag.
 */
package com.binatir.cryptoempire;

import c.c.a.a.a_2;

import com.eldavo.thirdplatform.ThirdPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The README's example: starts the app and plays the script's part. */
@RunWith(RobolectricTestRunner.class)
public class BridgeExample
{
    @Test
    public void run()
    {
        // Filled before the purchase calls, so that a_2 lists gems_100 with this price when
        // product details are requested.
        a_2.sCatalog.put("gems_100", "$0.99");
        Robolectric.buildActivity(AppActivity.class).setup();
        System.out.println("isNetworkConnected -> " + ThirdPlatform.isNetworkConnected());
        System.out.println("getDeviceModel -> " + ThirdPlatform.getDeviceModel());
        ThirdPlatform.fetchConfig();
        ThirdPlatform.listenTransactionCompleted("[\"gems_100\"]");
        System.out.println("getProductPriceText(gems_100) -> " + ThirdPlatform.getProductPriceText("gems_100"));
        // Nothing here sets a_2.sPaid, so a_2 reports an error for this buy instead of a purchase.
        ThirdPlatform.buyProduct("gems_100");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge"))
        {
            System.out.println("script <- " + item.msg);
        }
        System.out.println("buyProduct emitted nothing: the billing stand-in answers unpaid");
    }
}
