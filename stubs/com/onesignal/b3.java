// Stand-in for the push service's SDK (short names as the code calls them), which can't be had
// here: it keeps the external user id that the service would tag this device with.
package com.onesignal;

import android.util.Log;

public class b3 {
    private static final String TAG = "b3";
    public static String externalUserId;

    public static void G1(String userId) {
        externalUserId = userId;
        Log.i(TAG, "setExternalUserId " + userId);
    }

    public static void q1() {
        externalUserId = null;
        Log.i(TAG, "removeExternalUserId");
    }
}
