/*
 * Checks the ad views with the ad switch turned off. One ad server is started per class from a
 * temporary data file that holds only an interval and a switch=false config. The test then asserts
 * two things: the reader's chapter view has no advert, and the bottom view's observable info is 2.
 * The check-in banner must still receive its feed ad.
 */
package com.tallatix.android.component.ad.sdk.view;

import static com.tallatix.android.component.ad.sdk.view.AdTests.find;
import static com.tallatix.android.component.ad.sdk.view.AdTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpServer;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.view.checkin.CheckInActivity;
import com.tallatix.android.view.reader.BookActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class SwitchOffTest {
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        Path data = Files.createTempFile("adverts", ".txt");
        // The file has only config lines, so the server's advert map stays empty and every /advert
        // request gets the kind "none".
        Files.writeString(data, "config;interval;30\nconfig;switch;false\n");
        server = AdServer.start(data.toString());
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 closes the server at once, freeing port 8765 for any later start.
        server.stop(0);
    }

    @Test
    public void switchOffLoadsNothingButTheCheckInBanners() throws Exception {
        // The activities are built only after ApplicationData holds an advert config, so the views
        // are created with this config in place.
        waitFor(() -> ApplicationData.instance.getAdvertConfig() != null);
        BookActivity reader = Robolectric.setupActivity(BookActivity.class);
        TDBannerAdvertView banner = find(Robolectric.setupActivity(CheckInActivity.class), TDCheckInThridBannerView.class);
        // The reader assertions run only after the banner's feed ad has arrived, which gives the
        // reader's views the same time to load.
        waitFor(() -> banner.ttFeedAd != null);

        assertEquals(2, find(reader, TDReaderBottomAdvertView.class).observable.getInfo());
        assertFalse(find(reader, TDReaderChapterAdvertView.class).hasAdvert());
    }
}
