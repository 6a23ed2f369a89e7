/*
 * Tests the app's start and the device and rank entry points, with each test starting a fresh
 * activity through the field initializer. Results are checked through Robolectric's shadows of
 * system services, the log under the bridge's tag for emitted scripts, and the ThirdPlatformRank
 * tag for rank calls.
 */
package com.eldavo.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PowerManager;

import com.binatir.cryptoempire.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPowerManager;

/** The app's start and the device and rank calls of the script. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPlatformTest
{
    private final ActivityController<AppActivity> mController = Robolectric.buildActivity(AppActivity.class).setup();

    @Test
    public void startHoldsWakeLockWhileResumed()
    {
        // The test expects resume to take a wake lock and pause to release it, since AppActivity
        // passes both to the device module.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        mController.pause();
        assertFalse(lock.isHeld());
    }

    @Test
    public void isNetworkConnectedFollowsActiveNetwork()
    {
        assertTrue(ThirdPlatform.isNetworkConnected());
        // With no active network info, the check is expected to report no connection.
        shadowOf((ConnectivityManager) mController.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(ThirdPlatform.isNetworkConnected());
    }

    @Test
    public void openURLStartsViewIntent()
    {
        ThirdPlatform.openURL("https://example.com/page");
        Intent intent = shadowOf(mController.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/page", intent.getDataString());
    }

    @Test
    public void deviceFactsComeFromBuild()
    {
        // Model and brand are set for this test so that the expected string is known, while the
        // version comes from Robolectric's Build.
        ShadowBuild.setModel("ModelX");
        ShadowBuild.setBrand("BrandY");
        assertEquals(Build.VERSION.RELEASE + " ModelX BrandY",
            ThirdPlatform.getSystemVersion() + " " + ThirdPlatform.getDeviceModel() + " " + ThirdPlatform.getDeviceBrand());
    }

    @Test
    public void setClipBoardSetsPrimaryClip()
    {
        ThirdPlatform.setClipBoard("invite-code 42");
        ClipboardManager clipboard = (ClipboardManager) mController.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void fetchConfigEmitsEmptyConfig()
    {
        ThirdPlatform.fetchConfig();
        // The test expects an empty JSON object as the config.
        assertEquals("[cc.director.emit('onConfigChanged', {})]", Scripts.logged(Scripts.EMITTED).toString());
    }

    @Test
    public void rankCallsAreLogged()
    {
        assertTrue(ThirdPlatform.canOpenRank());
        ThirdPlatform.openRank("weekly");
        ThirdPlatform.commitRank("weekly", 300);
        // The test expects one log line per open or commit, named after the call and the rank id,
        // without the score.
        assertEquals("[_openRank.weekly, _commitRank.weekly]", Scripts.logged("ThirdPlatformRank").toString());
    }
}
