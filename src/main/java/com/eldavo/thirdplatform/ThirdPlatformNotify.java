/*
 * Forwards notification requests from ThirdPlatform to NotificationUtil using the host activity,
 * and passes user id changes to b3.
 */
package com.eldavo.thirdplatform;

import com.binatir.cryptoempire.R;
import com.onesignal.b3;

public class ThirdPlatformNotify {
    private ThirdPlatform mThirdPlatform;

    public void init(ThirdPlatform _thirdPlatform) {
        mThirdPlatform = _thirdPlatform;
        // Runs as soon as the platform reference is set, because pushNotification relies on it.
        NotificationUtil.restart(mThirdPlatform.mActivity);
    }

    public void pushNotification(String title, String contents, String url, String tag, boolean hard) {
        // The app launcher icon is always used as the notification icon.
        NotificationUtil.pushNotification(
            mThirdPlatform.mActivity,
            R.mipmap.ic_launcher,
            title,
            contents,
            url,
            tag,
            hard
        );
    }

    public void setNotificationUserID(String userId) {
        // userId is passed on unchanged, with no null or empty check.
        b3.G1(userId);
    }

    public void removeNotificationUserID() {
        b3.q1();
    }
}
