/*
 * Robolectric tests that drive the ad views against a local HTTP ad server, started from a stub
 * file before each test and stopped after it. They wait on real background requests with waitFor
 * and advance the main looper's clock to check timed behaviour. Observer payloads are recorded in
 * infos so the tests can assert their order and content. The tests cover the reader chapter page,
 * the bottom strip, the check-in banners and the server-down path.
 */
package com.tallatix.android.component.ad.sdk.view;

import static com.tallatix.android.component.ad.sdk.view.AdTests.find;
import static com.tallatix.android.component.ad.sdk.view.AdTests.tap;
import static com.tallatix.android.component.ad.sdk.view.AdTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.dushiread.R;
import com.sun.net.httpserver.HttpServer;
import com.tallatix.android.common.util.ReaderThemeColors;
import com.tallatix.android.component.ad.sdk.config.TDReaderChapterStatus;
import com.tallatix.android.component.ad.sdk.controller.TDAdvertManagerController;
import com.tallatix.android.view.checkin.CheckInActivity;
import com.tallatix.android.view.reader.BookActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    /**
     * JUnit creates a new instance for each test, so this list starts empty every time.
     */
    private final List<Object> infos = new ArrayList<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets a fresh server loaded with the stub adverts.
        server = AdServer.start("stubs/adserver/adverts.txt");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Checks the status and num of the index-th recorded payload; the cast fails if a different
     * payload type was recorded.
     */
    private void assertStatus(int index, int status, int num) {
        assertEquals(status, ((TDReaderChapterStatus) infos.get(index)).status);
        assertEquals(num, ((TDReaderChapterStatus) infos.get(index)).num);
    }

    @Test
    public void chapterPageShowsReportsPreloadsAndContinuesAfter1500ms() throws Exception {
        BookActivity activity = Robolectric.setupActivity(BookActivity.class);
        TDReaderChapterAdvertView chapter = find(activity, TDReaderChapterAdvertView.class);
        // Subscribed before any navigation, so infos receives every later notification in order.
        chapter.observable.addObserver((o, info) -> infos.add(info));
        // Waits until an ad is loaded; otherwise nextChapter would not show the overlay.
        waitFor(chapter::hasAdvert);
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // System.out is redirected to capture the exposure line, then restored once that line
        // appears.
        System.setOut(new PrintStream(log, true));
        tap(activity, "Next chapter");
        waitFor(() -> log.toString().contains("exposure of advert 69-0"));
        System.setOut(out);
        assertEquals("Chapter 2", chapter.chapterTitle.getText().toString());

        // After continue, the test waits for hasAdvert again before turning the page.
        chapter.findViewById(R.id.chapter_continue).performClick();
        waitFor(chapter::hasAdvert);
        // Night comes first, so chapter 3 is shown with theme 6 and the title takes the night text
        // colour.
        tap(activity, "Night");
        tap(activity, "Next chapter");
        assertEquals("Chapter 3", chapter.chapterTitle.getText().toString());
        assertEquals(ReaderThemeColors.CHAPTER_PAGE[6][1], chapter.chapterTitle.getCurrentTextColor());
        chapter.advertClose.performClick();
        assertEquals(View.GONE, chapter.getVisibility());
        // Exactly two notifications exist so far: status 2 for chapter 2, then status 3 for
        // chapter 3.
        assertEquals(2, infos.size());
        assertStatus(0, 2, 2);
        assertStatus(1, 3, 3);
        // Waits for a native ad to be in place before the timed show.
        waitFor(() -> chapter.adData != null);

        // With the true flag nothing is reported at 1499 ms, and one more millisecond brings
        // status 2 for chapter 4.
        chapter.show(6, "Chapter 4", 4, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertEquals(2, infos.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertStatus(2, 2, 4);
        waitFor(chapter::hasAdvert);
        chapter.show(6, "Chapter 5", 5, true);
        chapter.advertClose.performClick();
        // A total of four means only one notification came after chapter 4's, even though both the
        // close and 1500 ms passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(4, infos.size());
    }

    @Test
    public void bottomStripLoadsRestylesAndRestartsOnResume() throws Exception {
        // Keeps the controller so that the test can pause and resume the activity later.
        ActivityController<BookActivity> controller = Robolectric.buildActivity(BookActivity.class).setup();
        TDReaderBottomAdvertView strip = find(controller.get(), TDReaderBottomAdvertView.class);
        // The strip starts hidden and becomes visible only when its observer receives 1.
        waitFor(() -> strip.getVisibility() == View.VISIBLE);
        assertNotNull(strip.adData);
        // The strip puts the SDK logo at the bottom left, unlike the base default of bottom right.
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, ((FrameLayout.LayoutParams) strip.advertLogo.getLayoutParams()).gravity);

        tap(controller.get(), "Night");
        // The night tap restyles the visible strip synchronously, so no wait is needed before
        // checking its colours.
        assertEquals(ReaderThemeColors.BOTTOM_STRIP[6][0], ((ColorDrawable) strip.advertRoot.getBackground()).getColor());
        assertEquals(controller.get().getColor(R.color.advert_night_ad), strip.advertWord.getCurrentTextColor());

        // Subscribed only now, so infos holds just what follows the pause and resume.
        strip.observable.addObserver((o, info) -> infos.add(info));
        controller.pause().resume();
        waitFor(() -> !infos.isEmpty());
    }

    @Test
    public void bannersShowDirectAndSdkAdsAndFetchAToken() throws Exception {
        CheckInActivity activity = Robolectric.setupActivity(CheckInActivity.class);
        TDBannerAdvertView first = find(activity, TDCheckInFirstBannerView.class);
        TDBannerAdvertView second = find(activity, TDCheckInSecondBannerView.class);
        TDBannerAdvertView third = find(activity, TDCheckInThridBannerView.class);
        // All three banners start loading when setupActivity attaches them to the window.
        waitFor(() -> first.tdAdvert != null && second.tdAdvert != null && third.tdAdvert != null);
        // Also waits until a token answer has been stored in the controller.
        waitFor(() -> !TextUtils.isEmpty(TDAdvertManagerController.getInstance().getToken()));

        // The first title comes from a direct creativity; the other two are feed-ad titles built
        // from position and media ids.
        assertEquals("Check in daily for coins", first.advertTitle.getText().toString());
        assertEquals("Feed ad checkin-second for checkin-media", second.advertTitle.getText().toString());
        assertEquals("Feed ad YOUR_CHECKIN_POS_ID for YOUR_CHECKIN_MEDIA_ID", third.advertTitle.getText().toString());
        assertEquals(View.VISIBLE, first.getVisibility());
    }

    @Test
    public void serverDownClosesBannersAndTheStrip() throws Exception {
        // The server is stopped before any activity exists, so every request fails and each
        // callback receives null.
        server.stop(0);
        CheckInActivity checkIn = Robolectric.setupActivity(CheckInActivity.class);
        BookActivity reader = Robolectric.setupActivity(BookActivity.class);
        TDReaderBottomAdvertView strip = find(reader, TDReaderBottomAdvertView.class);
        strip.observable.addObserver((o, info) -> infos.add(info));
        // Loads explicitly so the strip makes a request after its observer is subscribed.
        strip.loadAd();

        // 2 is the strip's no-ad notification. The single worker runs requests in order, so by
        // then the banners' earlier requests have already failed.
        waitFor(() -> infos.contains(2));
        assertEquals(View.GONE, find(checkIn, TDCheckInThridBannerView.class).getVisibility());
        // hasAdvert stays false because the chapter view's request failed as well.
        assertFalse(find(reader, TDReaderChapterAdvertView.class).hasAdvert());
    }
}
