package com.tallatix.android.common.util;

import com.android.dushiread.R;

/**
 * Reader themes 0 to 6, 6 night: chapter page background (a resource for 1 to 3) and text, and
 * strip background.
 */
public class ReaderThemeColors {
    public static final int[][] CHAPTER_PAGE = {
            {0xFFFFFFFF, 0xFF333333},
            {R.color.reader_theme_1, 0xFF4A3B22},
            {R.color.reader_theme_2, 0xFF24412A},
            {R.color.reader_theme_3, 0xFF22344A},
            {0xFFF7E1E6, 0xFF4A2230},
            {0xFFE0E0E0, 0xFF2E2E2E},
            {0xFF1C1C1C, 0xFF8C8C8C}
    };

    public static final int[][] BOTTOM_STRIP = {
            {0xFFF5F5F5}, {0xFFEDE3CB}, {0xFFCFE3CF}, {0xFFCFDBEB}, {0xFFF0D3DA}, {0xFFD5D5D5}, {0xFF252525}
    };
}
