/*
 * Opens the platform date picker on the UI thread at a given date. When the user sets a date, it
 * sends the date to the script as an onDatePicked event through ThirdPlatform.safeRunScript, which
 * queues it for the GL thread.
 */
package com.eldavo.thirdplatform;

import android.app.Activity;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * Shows Android's date picker; a set date reaches script as an onDatePicked event.
 */
public class DatePickerDialog
{
    public static void open(final Activity _activity, final int _year, final int _month, final int _day)
    {
        // runOnUiThread lets any thread call open, while the dialog is still built on the UI
        // thread.
        _activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The month is 0-based both ways, as Android's.
                new android.app.DatePickerDialog(_activity, new android.app.DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker _view, int _pickedYear, int _pickedMonth, int _pickedDay)
                    {
                        // Locale.ROOT keeps the digits ASCII, so picking 2025, 11, 31 yields
                        // cc.director.emit('onDatePicked', 2025, 11, 31) under any default locale.
                        String script = String.format(Locale.ROOT, "cc.director.emit('onDatePicked', %d, %d, %d)", _pickedYear, _pickedMonth, _pickedDay);
                        ThirdPlatform.getInstance().safeRunScript(script);
                    }
                }, _year, _month, _day).show();
            }
        });
    }
}
