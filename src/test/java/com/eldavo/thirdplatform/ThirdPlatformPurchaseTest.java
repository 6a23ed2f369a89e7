/*
 * Tests the purchase entry points against a_2, whose static catalog and sPaid flag each test sets
 * before the activity starts. Scripts for completed transactions are read from the log under the
 * bridge's tag. The Arabic locale checks that the numbers in them stay ASCII.
 */
package com.eldavo.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import c.c.a.a.a_2;

import com.binatir.cryptoempire.AppActivity;

import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Store products, buying and restoring. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPlatformPurchaseTest
{
    @Before
    public void start()
    {
        a_2.sCatalog.put("gems_100", "$0.99");
        // The apostrophe checks that emitted scripts escape quotes, which appear as 'vip\'s pass'
        // in the last test.
        a_2.sCatalog.put("vip's pass", "$4.99");
        a_2.sPaid = false;
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void productsBecomeReadyWithPrices()
    {
        assertFalse(ThirdPlatform.isProductReady());
        ThirdPlatform.listenTransactionCompleted("[\"gems_100\", \"vip's pass\"]");
        assertTrue(ThirdPlatform.isProductReady());
        assertEquals("$0.99", ThirdPlatform.getProductPriceText("gems_100"));
        // An unknown id gives an empty string, not null.
        assertEquals("", ThirdPlatform.getProductPriceText("unknown"));
    }

    @Test
    public void malformedArrayBlocksLaterCalls()
    {
        // The closing bracket is missing, and the test expects the later valid array to be ignored
        // as well.
        ThirdPlatform.listenTransactionCompleted("[\"gems_100\"");
        ThirdPlatform.listenTransactionCompleted("[\"gems_100\"]");
        assertFalse(ThirdPlatform.isProductReady());
    }

    @Test
    public void unpaidBuyEmitsNothing()
    {
        ThirdPlatform.listenTransactionCompleted("[\"gems_100\"]");
        ThirdPlatform.buyProduct("gems_100");
        assertEquals("[]", Scripts.logged(Scripts.EMITTED).toString());
    }

    @Test
    public void paidSubscriptionIsEmittedAndRestored()
    {
        a_2.sPaid = true;
        ThirdPlatform.listenTransactionCompleted("[\"vip's pass\"]");
        ThirdPlatform.buySubscribeProduct("vip's pass");
        ThirdPlatform.restoreCompletedTransactions();
        List<String> emitted = Scripts.logged(Scripts.EMITTED);
        // The pattern expects an order id starting with GPA, as a_2 makes them, a token, a
        // 13-digit epoch-millisecond time and a trailing 0.
        assertTrue(emitted.get(0), emitted.get(0).matches("cc.director.emit\\('onTransactionCompleted', 'vip\\\\'s pass', 'googlePlay', 'GPA[^']+', '[^']+', \\d{13}, 0\\);"));
        // Exactly two identical scripts are expected: one for the buy and one for the restore,
        // which replays the same owned subscription.
        assertEquals(List.of(emitted.get(0), emitted.get(0)), emitted);
    }
}
