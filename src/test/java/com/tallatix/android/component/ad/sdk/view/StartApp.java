/*
 * Runs one scripted walk through the reader and then the check-in screen under Robolectric,
 * against the local ad server started from the adverts data file. After each step it prints the
 * visible view tree. The reader part opens the book, goes to the next chapter, taps continue,
 * reaches another chapter page, closes the ad, switches to night mode, and pauses and resumes
 * before the activity is destroyed. The test asserts nothing; its output is the printed screens.
 * print must follow each step so that work posted to the main looper has landed before the dump.
 */
package com.tallatix.android.component.ad.sdk.view;

import static com.tallatix.android.component.ad.sdk.view.AdTests.find;
import static com.tallatix.android.component.ad.sdk.view.AdTests.tap;
import static com.tallatix.android.component.ad.sdk.view.AdTests.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dushiread.R;
import com.tallatix.android.view.checkin.CheckInActivity;
import com.tallatix.android.view.reader.BookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import adserver.AdServer;

/** The start: drives each ad view once against the stand-in ad server, printing each screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AdServer.start("stubs/adserver/adverts.txt");
        ActivityController<BookActivity> controller = Robolectric.buildActivity(BookActivity.class).setup();
        BookActivity reader = controller.get();
        TDReaderChapterAdvertView chapter = find(reader, TDReaderChapterAdvertView.class);
        // Both conditions must hold before the first dump, so the first screen shows the chapter
        // advert and the visible bottom strip.
        waitFor(() -> chapter.hasAdvert() && find(reader, TDReaderBottomAdvertView.class).getVisibility() == View.VISIBLE);
        print("Reader opened", reader);
        tap(reader, "Next chapter");
        print("Next chapter: the chapter ad page", reader);
        // Clicks the continue view inside the chapter ad view directly by id, rather than going
        // through the tap helper.
        chapter.findViewById(R.id.chapter_continue).performClick();
        print("Continue tapped", reader);
        // The second next-chapter tap comes only after hasAdvert is true again, so the close
        // button below acts on a loaded advert.
        waitFor(chapter::hasAdvert);
        tap(reader, "Next chapter");
        print("Next chapter again", reader);
        chapter.advertClose.performClick();
        print("Close tapped", reader);
        tap(reader, "Night");
        print("Night mode", reader);
        controller.pause().resume();
        print("Paused and resumed: the strip reloads", reader);
        // The reader is destroyed before the check-in activity is built, so only one of the two
        // activities is alive at a time.
        controller.destroy();

        CheckInActivity checkIn = Robolectric.setupActivity(CheckInActivity.class);
        // Waits on the banner's tdAdvert field being set rather than on its visibility.
        waitFor(() -> find(checkIn, TDCheckInThridBannerView.class).tdAdvert != null);
        print("Check-in screen", checkIn);
    }

    private static void print(String title, Activity activity) throws InterruptedException {
        // The real-time sleep gives other threads time to finish. Idling the main looper then runs
        // the tasks they posted, so the dump reflects them.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + title);
        describe(activity.getWindow().getDecorView(), "  ");
    }

    private static void describe(View view, String indent) {
        // Both INVISIBLE and GONE views return here, so their whole subtree is left out of the
        // dump.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ad views add two spaces of indent for their children. All other views print at
        // their parent's indent, so the tree is flattened except beneath ad views.
        if (view instanceof TDAbstractAdvertView) {
            System.out.println(indent + view.getClass().getSimpleName());
            indent += "  ";
        } else if (view instanceof TextView) {
            // The colour prints as eight hex digits including alpha; for example, opaque black
            // (-16777216) prints as FF000000.
            System.out.printf("%s\"%s\" #%08X%n", indent, ((TextView) view).getText(), ((TextView) view).getCurrentTextColor());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + "image");
        }
        // The instanceof check sits in the loop condition, so a view that is not a ViewGroup runs
        // zero iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            describe(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
