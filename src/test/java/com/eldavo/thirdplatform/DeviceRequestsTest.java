/*
 * Tests the date picker and the network-time fetch through ThirdPlatform's entry points, reading
 * the scripts sent back from the log under the bridge's tag. The date test drives the dialog
 * directly and idles the main looper before checking. The time tests use either a local HTTP
 * server or a closed port. They poll until a script or a FetchNetworkTimeRequest log line appears.
 */
package com.eldavo.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.DatePicker;

import com.binatir.cryptoempire.AppActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The date picker and the network time. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRequestsTest
{
    @Before
    public void start()
    {
        // Numbers in script stay ASCII under a locale with other digits.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        // Starting the activity runs ThirdPlatform.init, which every entry point used below needs.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void datePickerOpensAtDateAndEmitsPickedDate()
    {
        ThirdPlatform.openDatePickerDialog(2024, 1, 29);
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.getDatePicker();
        assertEquals("2024-1-29", picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDayOfMonth());
        dialog.updateDate(2025, 11, 31);
        // The click only queues the script, so the main looper is idled before the log is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cc.director.emit('onDatePicked', 2025, 11, 31)]", Scripts.logged(Scripts.EMITTED).toString());
    }

    @Test
    public void networkTimeComesFromDateHeader() throws Exception
    {
        AtomicReference<String> date = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 lets the system choose a free port. The handler answers with no body (-1) and
        // reads the Date header that the server adds while sending. The test thus knows the exact
        // time the client should parse.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            date.set(exchange.getResponseHeaders().getFirst("Date"));
            exchange.close();
        });
        server.start();
        try {
            List<String> emitted = fetchFrom("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            // The header has second precision, so the expected milliseconds end in 000, as
            // getHeaderFieldDate yields.
            long time = ZonedDateTime.parse(date.get(), DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli();
            assertEquals("[cc.director.emit('onNetworkTimeChanged', " + time + ")]", emitted.toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void noAnswerEmitsNothing() throws InterruptedException
    {
        // Port 1 on the loopback normally refuses the connection, which takes the IOException
        // path: a "no answer" warning and no script.
        assertEquals("[]", fetchFrom("http://127.0.0.1:1/").toString());
        assertTrue(Scripts.logged("FetchNetworkTimeRequest").get(0).startsWith("no answer"));
    }

    /** Waits for the emitted time or the failure's log. */
    private List<String> fetchFrom(String _url) throws InterruptedException
    {
        FetchNetworkTimeRequest.sTimeServerURL = _url;
        ThirdPlatform.fetchNetworkTime();
        // Polls at most 200 times with 50 ms sleeps, about 10 s. It stops at the first emitted
        // script or FetchNetworkTimeRequest log line. Idling lets the runOnUiThread callback run.
        for (int n = 0; n < 200 && Scripts.logged(Scripts.EMITTED).isEmpty() && Scripts.logged("FetchNetworkTimeRequest").isEmpty(); n++)
        {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return Scripts.logged(Scripts.EMITTED);
    }
}
