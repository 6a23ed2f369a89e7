/*
 * Hands the Cocos2d-x activity to the ThirdPlatform singleton: creation initializes it with this
 * activity, and resume and pause are passed on after the engine's own handling.
 */
package com.binatir.cryptoempire;

import android.os.Bundle;

import com.eldavo.thirdplatform.ThirdPlatform;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: starts the platform bridge and hands it the lifecycle.
 */
public class AppActivity extends Cocos2dxActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs on each activity creation, so a recreated activity initializes the bridge again.
        ThirdPlatform.getInstance().init(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ThirdPlatform.getInstance().onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        ThirdPlatform.getInstance().onPause();
    }
}
