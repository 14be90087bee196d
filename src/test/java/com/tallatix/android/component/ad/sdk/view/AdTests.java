/*
 * Robolectric helpers: waitFor polls a condition while draining the main looper, and find and tap
 * search an activity's view tree depth-first.
 */
package com.tallatix.android.component.ad.sdk.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

class AdTests {

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 seconds. Each round idles the main looper so that
        // callbacks posted from the controller's worker thread get to run.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition is still false after the last round.
        assertTrue(condition.getAsBoolean());
    }

    static <T extends View> T find(Activity activity, Class<T> type) {
        // Returns null when no view matches, because cast passes null through.
        return type.cast(find(activity.getWindow().getDecorView(), type::isInstance));
    }

    static void tap(Activity activity, String text) {
        // Clicks the first Button whose text equals the label; if none matches, this throws
        // NullPointerException.
        find(activity.getWindow().getDecorView(), view -> view instanceof Button && ((Button) view).getText().toString().equals(text)).performClick();
    }

    /**
     * Pre-order depth-first search: a matching parent beats its children, and among children the
     * lowest index wins.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
