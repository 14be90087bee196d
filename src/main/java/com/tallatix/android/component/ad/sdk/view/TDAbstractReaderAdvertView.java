/*
 * Base for reader-page ads. It recolours the title from the chapter-page theme table and leaves
 * the rest of the styling to subclasses. BookActivity passes 6 for night.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tallatix.android.common.util.ReaderThemeColors;

public abstract class TDAbstractReaderAdvertView extends TDAbstractAdvertView {

    public TDAbstractReaderAdvertView(Context context) {
        super(context);
    }

    public TDAbstractReaderAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDAbstractReaderAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract void setWordStyle(int theme);

    protected void setNightMode() {
    }

    /**
     * theme must be 0 to 6, or the array lookup throws. Column 1 is the text colour, and the title
     * is skipped while no ad layout has supplied one.
     */
    protected void setBackground(int theme) {
        if (advertTitle != null) {
            advertTitle.setTextColor(ReaderThemeColors.CHAPTER_PAGE[theme][1]);
        }
        setWordStyle(theme);
    }

    public void setWidgetResource(boolean font) {
    }
}
