/*
 * Posts local notifications and saves the hard ones so that restart can post them again.
 * pushNotification builds a SerializableState. If the push is hard, it saves the state under its
 * tag in private preferences; otherwise it removes any saved copy. Either way it then calls post.
 * restart reposts every saved entry and deletes the entries it cannot read back. post shows one
 * notification per tag, so a new push with the same tag replaces the earlier one.
 */
package com.eldavo.thirdplatform;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

/**
 * Posts local notifications; hard ones are saved and posted again by restart.
 */
class NotificationUtil
{
    private static final String TAG = "NotificationUtil";
    private static final String CHANNEL_ID = "thirdplatform";
    private static final String PREFERENCES = "NotificationUtil";

    public static void pushNotification(Activity _activity, int _smallIcon, String _title, String _contents, String _url, String _tag, boolean _hard)
    {
        SerializableState state = new SerializableState();
        state.title = _title;
        state.message = _contents;
        state.url = _url;
        state.tag = _tag;
        // post marks high-priority notifications as ongoing, so a hard notification stays ongoing
        // after a restart because its priority is saved.
        state.priority = _hard ? Notification.PRIORITY_HIGH : Notification.PRIORITY_DEFAULT;
        state.timestamp = System.currentTimeMillis();
        // The caller's activity class is kept so that a notification without a URL opens that same
        // activity, also after a restart.
        state.targetActivity = _activity.getClass();

        SharedPreferences.Editor editor = preferences(_activity).edit();
        if (_hard)
        {
            try {
                // If serializing fails, the error is logged and the notification is still posted.
                // It is not saved, though, and any older saved copy under this tag stays.
                editor.putString(_tag, SerializableState.serialize(state));
            } catch (IOException ex) {
                Log.e(TAG, "cannot save notification " + _tag, ex);
            }
        }
        else
        {
            // A soft push under a tag that was pushed hard before deletes the saved copy, so
            // restart does not bring the old hard notification back.
            editor.remove(_tag);
        }
        editor.apply();

        post(_activity, _smallIcon, state);
    }

    public static void restart(Activity _activity)
    {
        SharedPreferences preferences = preferences(_activity);
        // Every value is cast to String below; a value of any other type throws, is caught and is
        // dropped like an unreadable entry.
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet())
        {
            try {
                // The saved state holds no icon, so restored notifications use the app's icon
                // instead of the small icon given at push time.
                post(_activity, _activity.getApplicationInfo().icon, SerializableState.deserialize((String) entry.getValue()));
            } catch (Exception ex) {
                Log.w(TAG, "dropping unreadable notification " + entry.getKey(), ex);
                preferences.edit().remove(entry.getKey()).apply();
            }
        }
    }

    private static SharedPreferences preferences(Context _context)
    {
        return _context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static void post(Activity _activity, int _smallIcon, SerializableState _state)
    {
        NotificationManager manager = (NotificationManager) _activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that exists already does nothing.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));

        Intent intent = TextUtils.isEmpty(_state.url)
            ? new Intent(_activity, _state.targetActivity).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            : new Intent(Intent.ACTION_VIEW, Uri.parse(_state.url));
        // The tag's hash is the request code, so each tag keeps its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes it on a repeat push.
        PendingIntent pendingIntent = PendingIntent.getActivity(_activity, _state.tag.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new Notification.Builder(_activity, CHANNEL_ID)
            .setSmallIcon(_smallIcon)
            .setContentTitle(_state.title)
            .setContentText(_state.message)
            .setWhen(_state.timestamp)
            .setPriority(_state.priority)
            .setOngoing(_state.priority == Notification.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .build();
        // The id is always 0, so only the tag tells notifications apart, and replacing or
        // cancelling one needs that tag with id 0.
        manager.notify(_state.tag, 0, notification);
    }
}
