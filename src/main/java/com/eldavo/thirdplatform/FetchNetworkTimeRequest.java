/*
 * Reads the current time from a web server's Date header. start sends a HEAD request on a new
 * thread and, on success, passes the epoch milliseconds to the listener on the UI thread. init
 * must run before start, because the worker reads the activity and listener fields. A failed
 * connection, a timeout or a missing header is only logged, and the listener is not called.
 */
package com.eldavo.thirdplatform;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks a time server for the current time: the Date header of a HEAD request.
 */
public class FetchNetworkTimeRequest
{
    private static final String TAG = "FetchNetworkTimeRequest";

    /** The time server; any server that answers with a Date header. */
    public static String sTimeServerURL = "https://www.google.com";

    public interface Listener
    {
        void onComplete(long _time);
    }

    private Activity mActivity;
    private Listener mListener;

    public void init(Activity _activity, Listener _listener)
    {
        mActivity = _activity;
        mListener = _listener;
    }

    public void start()
    {
        // The address is read once here, so changing sTimeServerURL later affects only later
        // requests.
        final String address = sTimeServerURL;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setRequestMethod("HEAD");
                    // Connecting and reading get 10 s each, so a silent server ends the thread
                    // after roughly 20 s at most.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.connect();
                    // The default 0 comes back when there is no parseable Date header, and the
                    // check below treats 0 as that failure.
                    final long time = connection.getHeaderFieldDate("Date", 0);
                    connection.disconnect();
                    if (time == 0)
                    {
                        Log.w(TAG, "no Date header from " + address);
                        return;
                    }
                    mActivity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mListener.onComplete(time);
                        }
                    });
                } catch (IOException ex) {
                    Log.w(TAG, "no answer from " + address, ex);
                }
            }
        }).start();
    }
}
