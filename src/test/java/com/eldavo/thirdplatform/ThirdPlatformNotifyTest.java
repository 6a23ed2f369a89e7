/*
 * Tests local notifications and the push user id through ThirdPlatform's entry points. Posted
 * notifications are read back from the shadow NotificationManager by tag and id 0. One test checks
 * a soft notification with a URL. Another starts a second activity and checks which saved
 * notifications come back and which saved entries are dropped. The last checks the field that the
 * user id calls set on b3.
 */
package com.eldavo.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.binatir.cryptoempire.AppActivity;
import com.binatir.cryptoempire.R;
import com.onesignal.b3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Local notifications and the push user id. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPlatformNotifyTest
{
    /**
     * JUnit creates a new instance for each test, so each test starts its own activity and runs
     * init.
     */
    private final AppActivity mActivity = Robolectric.buildActivity(AppActivity.class).setup().get();
    private final NotificationManager mNotifications = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void pushShowsNotificationThatOpensUrl()
    {
        ThirdPlatform.pushNotification("Mine full", "Collect your coins", "https://example.com/mine", "mine", false);
        Notification notification = shadowOf(mNotifications).getNotification("mine", 0);
        assertEquals("Mine full", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        // With a URL, tapping gives an ACTION_VIEW intent for that URL instead of opening the
        // app's activity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://example.com/mine", tap.getDataString());
    }

    @Test
    public void hardPushComesBackAfterRestartAndUnreadableIsDropped()
    {
        // Empty URLs make a tap open AppActivity. Tag "old" is pushed hard and then soft, and the
        // soft push must delete its saved copy.
        ThirdPlatform.pushNotification("Raid", "Defend your base", "", "raid", true);
        ThirdPlatform.pushNotification("Old", "Gone", "", "old", true);
        ThirdPlatform.pushNotification("Old", "Gone", "", "old", false);
        SharedPreferences preferences = mActivity.getSharedPreferences("NotificationUtil", Context.MODE_PRIVATE);
        // commit writes at once; this value cannot be read back as a state, so it should be
        // dropped on restart.
        preferences.edit().putString("broken", "not a state").commit();
        // With nothing shown, any notification found after the restart must have been posted
        // again.
        mNotifications.cancelAll();

        // The second activity runs init again, and the test expects the saved notifications to
        // reappear afterwards.
        Robolectric.buildActivity(AppActivity.class).setup();
        Notification notification = shadowOf(mNotifications).getNotification("raid", 0);
        assertEquals("Defend your base", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        // The ongoing flag shows that the saved high priority survived the restart.
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The soft push removed old's saved state, and cancelAll cleared its notification, so
        // nothing shows it again.
        assertNull(shadowOf(mNotifications).getNotification("old", 0));
        assertFalse(preferences.contains("broken"));
    }

    @Test
    public void notificationUserIdReachesPushService()
    {
        ThirdPlatform.setNotificationUserID("player-7");
        assertEquals("player-7", b3.externalUserId);
        ThirdPlatform.removeNotificationUserID();
        assertNull(b3.externalUserId);
    }
}
