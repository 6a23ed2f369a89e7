// Stand-in for the Cocos2d-x engine's script bridge, which can't be had here: there is no script
// engine, so evalString logs the script under this class's name and returns 0.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
        return 0;
    }
}
