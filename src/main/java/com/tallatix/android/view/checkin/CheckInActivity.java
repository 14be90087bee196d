/*
 * Check-in screen that stacks three banner ads vertically. Each banner gets a listener that hides
 * its own row when the banner reports it should close.
 */
package com.tallatix.android.view.checkin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tallatix.android.component.ad.sdk.view.TDCheckInFirstBannerView;
import com.tallatix.android.component.ad.sdk.view.TDCheckInSecondBannerView;
import com.tallatix.android.component.ad.sdk.view.TDCheckInThridBannerView;

public class CheckInActivity extends Activity {
    private LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The index given to hide must match this banner's child position, because hide finds the
        // banner by index in root.
        root.addView(new TDCheckInFirstBannerView(this, close -> hide(0, close)));
        root.addView(new TDCheckInSecondBannerView(this, close -> hide(1, close)));
        root.addView(new TDCheckInThridBannerView(this, close -> hide(2, close)));
        setContentView(root);
    }

    /**
     * close false leaves the banner untouched; nothing here shows a hidden banner again.
     */
    private void hide(int banner, boolean close) {
        if (close) {
            root.getChildAt(banner).setVisibility(View.GONE);
        }
    }
}
