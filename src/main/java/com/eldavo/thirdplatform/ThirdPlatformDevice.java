/*
 * Wraps device services of the host activity, reached through the ThirdPlatform instance: network
 * state, URL opening, build strings, clipboard, a screen wake lock, a date picker and network
 * time. init must run before any other method, because it stores the platform reference and
 * creates the wake lock that onResume acquires and onPause releases. Results meant for the script
 * side go back as a formatted cc.director.emit call passed to safeRunScript.
 */
package com.eldavo.thirdplatform;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;

import java.util.Locale;

/**
 * Handle device related operations, etc.
 */
public class ThirdPlatformDevice
{
    //////////////////////////////////////////////////////////////////////////////////////////////
    // MARK: CONSTANTS
    //////////////////////////////////////////////////////////////////////////////////////////////
    
    private static final String TAG = "ThirdPlatformDevice";
    
    //////////////////////////////////////////////////////////////////////////////////////////////
    // MARK: DATA FIELDS
    //////////////////////////////////////////////////////////////////////////////////////////////
    
    private ThirdPlatform mThirdPlatform;
    /**
     * Created once in init; by default a PowerManager wake lock is reference counted, so each
     * acquire in onResume needs a matching release in onPause.
     */
    private WakeLock mWakeLock = null;
    
    //////////////////////////////////////////////////////////////////////////////////////////////
    // MARK: INITIALIZATION
    //////////////////////////////////////////////////////////////////////////////////////////////
    
    public void init(ThirdPlatform _thirdPlatform)
    {
        mThirdPlatform = _thirdPlatform;
        PowerManager pm = (PowerManager) mThirdPlatform.mActivity.getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen and keyboard light fully on while held, not just the
        // CPU.
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "gfun:myLock");
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // MARK: METHODS
    //////////////////////////////////////////////////////////////////////////////////////////////
    
    public boolean isNetworkConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) mThirdPlatform.mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so that case reports
        // false instead of throwing.
        if (networkInfo != null)
        {
          return networkInfo.isConnected();
        }
        return false;
    }
    
    public void openURL(String url)
    {
    	// The URL is not checked, so any string becomes an ACTION_VIEW intent, and the system
    	// picks the app that handles its scheme.
    	Uri uri = Uri.parse(url);
    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    	mThirdPlatform.mActivity.startActivity(intent);
    }

    public void vibrateShort()
    {
    }

    public void vibrateLong()
    {
    }

    
    public String getSystemVersion()
    {
        return Build.VERSION.RELEASE;
    }
    
    public String getDeviceModel()
    {
        return Build.MODEL;
    }
    
    public String getDeviceBrand()
    {
        return Build.BRAND;
    }
    
    public void onPause()
    {
        mWakeLock.release();
    }
    
    /**
     * Pairs with onPause; if resume ran twice without a pause, two releases would be needed to let
     * the screen turn off.
     */
    public void onResume()
    {
        mWakeLock.acquire();
    }
    
    public void setClipBoard(String _str)
    {
    	// Any failure from the clipboard service is caught and discarded, so callers get no result
    	// either way.
    	try {
	    	ClipboardManager clipboard = (ClipboardManager) mThirdPlatform.mActivity.getSystemService( Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Label", _str);
			clipboard.setPrimaryClip(clip);
    	} catch (Exception ex)
    	{
    		
    	}
    }
    
    public void openDatePickerDialog(int _year, int _month, int _day)
    {
    	DatePickerDialog.open(mThirdPlatform.mActivity, _year, _month, _day);
    }
    
    public void fetchNetworkTime()
    {
    	Log.i(TAG, "fetchNetworkTime");
    	FetchNetworkTimeRequest request = new FetchNetworkTimeRequest();
    	// The listener runs when the request finishes, so the time reaches the script later, not
    	// before fetchNetworkTime returns.
    	request.init(mThirdPlatform.mActivity, new FetchNetworkTimeRequest.Listener()
		{
			@Override
			public void onComplete(long _time)
			{
				Log.i(TAG, "fetchNetworkTime complete");
				// Locale.ROOT keeps the digits ASCII; a time of 1700000000000 gives
				// cc.director.emit('onNetworkTimeChanged', 1700000000000).
				String script = String.format(Locale.ROOT, "cc.director.emit('onNetworkTimeChanged', %d)", _time);
				mThirdPlatform.safeRunScript(script);
			}
		});
    	request.start();
    }
    
    public void fetchConfig()
    {
        Log.i(TAG, "fetchConfig");
        // There are no format arguments, so the emitted payload is always an empty object.
        String script = String.format("cc.director.emit('onConfigChanged', {})");
        mThirdPlatform.safeRunScript(script);
    }
    
    public String getGAID()
    {
    	return "";
    }
}
