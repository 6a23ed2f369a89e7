package com.eldavo.thirdplatform;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** What was logged under a tag; the engine stand-in logs each script under its class name. */
final class Scripts
{
    static final String EMITTED = "Cocos2dxJavascriptJavaBridge";

    static List<String> logged(String _tag)
    {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(_tag))
        {
            messages.add(item.msg);
        }
        return messages;
    }
}
