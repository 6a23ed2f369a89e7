/*
 * Singleton bridge between the Cocos2d-x script and four feature modules. init stores the
 * activity, then creates and initializes the modules. Every static entry point and lifecycle call
 * therefore needs init to have run first. The static methods give the script plain entry points
 * that forward to the single instance's modules. Java code sends events back to the script with
 * safeRunScript, which evaluates them on the GL thread.
 */
package com.eldavo.thirdplatform;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The platform bridge: holds the activity and the four modules, and gives the script one static
 * entry point per module method.
 */
public class ThirdPlatform
{
    private static final String TAG = "ThirdPlatform";
    private static final ThirdPlatform sInstance = new ThirdPlatform();

    /**
     * Null until init runs; it is public so that other classes of the bridge can reach the
     * activity.
     */
    public Cocos2dxActivity mActivity;
    private ThirdPlatformDevice mDevice;
    private ThirdPlatformNotify mNotify;
    private ThirdPlatformPurchase mPurchase;
    private ThirdPlatformRank mRank;

    public static ThirdPlatform getInstance()
    {
        return sInstance;
    }

    /**
     * A second call, as from a recreated activity, replaces the activity and builds new modules
     * without any teardown of the old ones.
     */
    public void init(Cocos2dxActivity _activity)
    {
        mActivity = _activity;
        mDevice = new ThirdPlatformDevice();
        mNotify = new ThirdPlatformNotify();
        mPurchase = new ThirdPlatformPurchase();
        mRank = new ThirdPlatformRank();
        mDevice.init(this);
        mNotify.init(this);
        mPurchase.init(this);
        mRank.init(this);
    }

    /**
     * Only the device module follows the lifecycle; the notify, purchase and rank modules get no
     * resume or pause.
     */
    public void onResume()
    {
        mDevice.onResume();
    }

    public void onPause()
    {
        mDevice.onPause();
    }

    /**
     * Runs the runnable on Android's UI thread, which views and dialogs need; if the caller is
     * already on that thread, it runs at once.
     */
    public void runOnUIThread(Runnable _runnable)
    {
        mActivity.runOnUiThread(_runnable);
    }

    /**
     * Callable from any thread, because the script is queued for the engine's GL thread. Anything
     * thrown while evaluating is caught and logged together with the script, so a bad script does
     * not end that thread. The caller gets no result and no sign of failure.
     */
    public void safeRunScript(final String _script)
    {
        mActivity.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    Cocos2dxJavascriptJavaBridge.evalString(_script);
                } catch (Throwable ex) {
                    Log.e(TAG, "safeRunScript failed: " + _script, ex);
                }
            }
        });
    }

    // The script's entry points.

    public static boolean isNetworkConnected() { return sInstance.mDevice.isNetworkConnected(); }
    /**
     * Like every entry point here, this reads a module field of sInstance, so a call before init
     * throws NullPointerException.
     */
    public static void openURL(String url) { sInstance.mDevice.openURL(url); }
    public static void vibrateShort() { sInstance.mDevice.vibrateShort(); }
    public static void vibrateLong() { sInstance.mDevice.vibrateLong(); }
    public static String getSystemVersion() { return sInstance.mDevice.getSystemVersion(); }
    public static String getDeviceModel() { return sInstance.mDevice.getDeviceModel(); }
    public static String getDeviceBrand() { return sInstance.mDevice.getDeviceBrand(); }
    public static void setClipBoard(String _str) { sInstance.mDevice.setClipBoard(_str); }
    public static void openDatePickerDialog(int _year, int _month, int _day) { sInstance.mDevice.openDatePickerDialog(_year, _month, _day); }
    public static void fetchNetworkTime() { sInstance.mDevice.fetchNetworkTime(); }
    public static void fetchConfig() { sInstance.mDevice.fetchConfig(); }
    public static String getGAID() { return sInstance.mDevice.getGAID(); }

    public static void pushNotification(String title, String contents, String url, String tag, boolean hard) { sInstance.mNotify.pushNotification(title, contents, url, tag, hard); }
    public static void setNotificationUserID(String userId) { sInstance.mNotify.setNotificationUserID(userId); }
    public static void removeNotificationUserID() { sInstance.mNotify.removeNotificationUserID(); }

    /**
     * Takes a JSON array of product ids. The tests expect a call such as ["gems_100"] to make
     * isProductReady true and prices available. They also expect a malformed array to keep
     * products unready, even after a later valid call.
     */
    public static void listenTransactionCompleted(String _jsonArray) { sInstance.mPurchase.listenTransactionCompleted(_jsonArray); }
    public static void buyProduct(String productId) { sInstance.mPurchase.buyProduct(productId); }
    public static void buySubscribeProduct(String productId) { sInstance.mPurchase.buySubscribeProduct(productId); }
    public static void restoreCompletedTransactions() { sInstance.mPurchase.restoreCompletedTransactions(); }
    public static boolean isProductReady() { return sInstance.mPurchase.isProductReady(); }
    public static String getProductPriceText(String productId) { return sInstance.mPurchase.getProductPriceText(productId); }

    public static boolean canOpenRank() { return sInstance.mRank.canOpenRank(); }
    public static void openRank(String rankId) { sInstance.mRank.openRank(rankId); }
    public static void commitRank(String rankId, int score) { sInstance.mRank.commitRank(rankId, score); }
}
