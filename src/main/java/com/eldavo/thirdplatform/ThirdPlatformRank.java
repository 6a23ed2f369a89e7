/*
 * Accepts rank calls from the game and only logs them. openRank and commitRank wrap their work in
 * a Runnable handed to mThirdPlatform.runOnUIThread, so when the logging happens depends on that
 * method. init must set mThirdPlatform before either is called. canOpenRank always returns true.
 */
package com.eldavo.thirdplatform;

import android.util.Log;

/**
 * Rank operations, currently only logged.
 */
public class ThirdPlatformRank
{
    //////////////////////////////////////////////////////////////////////////////////////////////
    // MARK: CONSTANTS
    //////////////////////////////////////////////////////////////////////////////////////////////
    
    private static final String TAG = "ThirdPlatformRank";
    
    //////////////////////////////////////////////////////////////////////////////////////////////
    // MARK: DATA FIELDS
    //////////////////////////////////////////////////////////////////////////////////////////////
    
    private ThirdPlatform mThirdPlatform;
    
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
    public boolean canOpenRank()
    {
        return true;
    }
    
    public void openRank(String rankId)
    {
        mThirdPlatform.runOnUIThread(new Runnable()
        {
            @Override
            public void run()
            {
                // rankId is captured by the anonymous Runnable. Java allows this because the
                // parameter is never reassigned, which makes it effectively final.
                _openRank(rankId);
            }
        });
    }
    
    public void commitRank(String rankId, int score)
    {
        mThirdPlatform.runOnUIThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Both values are captured when the Runnable is built, so the log reflects the
                // arguments of this call even if it runs later.
                _commitRank(rankId, score);
            }
        });
    }
    
    private void _openRank(String rankId)
    {
        Log.i(TAG, "_openRank." + rankId);
    }
    
    private void _commitRank(String rankId, int score)
    {
        // score is accepted but only rankId is logged.
        Log.i(TAG, "_commitRank." + rankId);
    }
}
