/*
 * Configures the third check-in banner ad on TDBannerAdvertView with a fixed position id, type,
 * default SDK values and layouts, and forces the advert switch on. It keeps the base loadAdvert
 * and makes no token request.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.dushiread.R;
import com.tallatix.android.component.ad.sdk.impl.ITDAdvertStatusListenerImpl;

public class TDCheckInThridBannerView extends TDBannerAdvertView {

    /**
     * Creates the view with a status listener.
     *
     * @param context the context.
     */
    public TDCheckInThridBannerView(Context context, ITDAdvertStatusListenerImpl listener) {
        super(context);
        // Stored after super(context) returns; the XML constructors leave it unset until
        // setListener is called.
        this.statusListener = listener;
    }

    public TDCheckInThridBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDCheckInThridBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(ITDAdvertStatusListenerImpl listener) {
        this.statusListener = listener;
    }

    @Override
    public boolean getAdvertSwitch() {
        // Returns true unconditionally, so any check the base class makes through this switch
        // always passes.
        return true;
    }

    @Override
    protected String getLogName() {
        // Shared with the other check-in banners, so log lines from the three cannot be told apart
        // by this name.
        return "TDCheckInBannerView";
    }

    @Override
    public String getPosId() {
        return "73";
    }

    @Override
    protected int getDefaultSdkType() {
        return 1;
    }

    @Override
    public int getType() {
        return 12;
    }

    @Override
    protected String getDefaultSdkMediaId() {
        return "YOUR_CHECKIN_MEDIA_ID";
    }

    @Override
    protected String getDefaultSdkPosId() {
        return "YOUR_CHECKIN_POS_ID";
    }

    @Override
    public int getImgAdLayout() {
        // Image ads and SDK ads share one layout.
        return R.layout.view_img_checkin_advert;
    }

    @Override
    public int getSdkAdLayout() {
        return R.layout.view_img_checkin_advert;
    }
}
