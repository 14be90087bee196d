/*
 * Small reader screen: chapter text with a chapter ad overlaid in the same frame, buttons for the
 * next chapter and night mode, and a bottom ad strip. Both ads start hidden. The observers
 * registered in onCreate hide them or show them from their notifications, and nextChapter shows
 * the chapter ad only if it already holds one. theme() drives the page, background and ad colours,
 * with night overriding the stored theme. Lifecycle calls are forwarded to the bottom strip.
 */
package com.tallatix.android.view.reader;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallatix.android.common.util.ReaderThemeColors;
import com.tallatix.android.component.ad.sdk.config.TDReaderChapterStatus;
import com.tallatix.android.component.ad.sdk.observer.TDAbstractObserver;
import com.tallatix.android.component.ad.sdk.observer.TDReaderBottomAdvertObserver;
import com.tallatix.android.component.ad.sdk.view.TDReaderBottomAdvertView;
import com.tallatix.android.component.ad.sdk.view.TDReaderChapterAdvertView;

import java.util.Observable;

public class BookActivity extends Activity {
    /**
     * Starts on theme 0 in day mode; only toggleNight changes it here.
     */
    private final ReaderSettings settings = new ReaderSettings();
    private LinearLayout root;
    private TextView page;
    private TDReaderChapterAdvertView chapterAdvert;
    private TDReaderBottomAdvertView bottomAdvert;
    /**
     * Counts from 1; nextChapter increments it before redrawing.
     */
    private int chapter = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(button("Next chapter", view -> nextChapter()));
        root.addView(button("Night", view -> toggleNight()));
        FrameLayout content = new FrameLayout(this);
        content.addView(page = new TextView(this));
        // It is stacked over the page in the FrameLayout, so when visible it covers the text.
        content.addView(chapterAdvert = new TDReaderChapterAdvertView(this));
        chapterAdvert.setVisibility(View.GONE);
        // -1 is MATCH_PARENT; height 0 with weight 1 gives the content all the height the buttons
        // and strip leave.
        root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(bottomAdvert = new TDReaderBottomAdvertView(this));
        bottomAdvert.setVisibility(View.GONE);
        setContentView(root);
        // Runs before the observers are attached, because it needs only the settings and the views
        // created above.
        showChapter();

        // Status 2 or 3 hides the chapter overlay; any other status leaves its visibility
        // unchanged.
        chapterAdvert.initialize(new TDAbstractObserver() {
            @Override
            public void update(Observable observable, Object info) {
                int status = ((TDReaderChapterStatus) info).status;
                if (status == 2 || status == 3) {
                    chapterAdvert.setVisibility(View.GONE);
                }
            }
        });
        bottomAdvert.initialize(new TDReaderBottomAdvertObserver() {
            @Override
            public void update(Observable observable, Object info) {
                // info 1 shows the strip and any other value hides it; for example, 2 comes from a
                // failed load.
                bottomAdvert.setVisibility((Integer) info == 1 ? View.VISIBLE : View.GONE);
                if ((Integer) info == 1) {
                    // Restyles the strip for the current theme each time an ad appears.
                    bottomAdvert.setWidgetResource();
                }
            }
        }, true);
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Night wins: this is 6 whenever night is on, and the stored theme otherwise.
     */
    private int theme() {
        return settings.night ? 6 : settings.theme;
    }

    private void showChapter() {
        page.setText("Chapter " + chapter + "\n\nThe text of chapter " + chapter + " goes on here.");
        // The text takes column 1 of the chapter-page table and the background takes column 0 of
        // the strip table, both indexed by the same theme.
        page.setTextColor(ReaderThemeColors.CHAPTER_PAGE[theme()][1]);
        root.setBackgroundColor(ReaderThemeColors.BOTTOM_STRIP[theme()][0]);
    }

    private void nextChapter() {
        chapter++;
        showChapter();
        // The overlay is shown only when an ad is already loaded, so it never appears empty.
        if (chapterAdvert.hasAdvert()) {
            chapterAdvert.setVisibility(View.VISIBLE);
            chapterAdvert.show(theme(), "Chapter " + chapter, chapter, false);
        }
    }

    private void toggleNight() {
        settings.night = !settings.night;
        showChapter();
        // A hidden strip is skipped here; the observer restyles it when its next ad arrives.
        if (bottomAdvert.getVisibility() == View.VISIBLE) {
            bottomAdvert.setWidgetResource();
        }
    }

    /**
     * Returns the live settings object, so changes made through it affect this activity.
     */
    public ReaderSettings getReaderSettings() {
        return settings;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded to the strip; the lifecycle test expects a fresh notification after a pause
        // and resume.
        bottomAdvert.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bottomAdvert.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bottomAdvert.onDestroy();
    }

    /**
     * The fields are private, but the enclosing activity still writes night directly.
     */
    public static class ReaderSettings {
        private boolean night;
        private int theme;

        public boolean isNightMode() {
            return night;
        }

        public int getTheme() {
            return theme;
        }
    }
}
