/*
 * Configures the first check-in banner ad on top of TDBannerAdvertView. It returns a fixed
 * position id, type, default SDK values and layouts, and forces the advert switch on. Its
 * loadAdvert also asks the manager controller for an advert token whenever the controller holds
 * none.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.dushiread.R;
import com.tallatix.android.component.ad.sdk.controller.TDAdvertManagerController;
import com.tallatix.android.component.ad.sdk.impl.ITDAdvertStatusListenerImpl;

public class TDCheckInFirstBannerView extends TDBannerAdvertView {

    /**
     * Creates the view with a status listener.
     *
     * @param context the context.
     */
    public TDCheckInFirstBannerView(Context context, ITDAdvertStatusListenerImpl listener) {
        super(context);
        // Set after super(context) returns; setListener can replace it later.
        this.statusListener = listener;
    }

    /**
     * The XML constructors leave statusListener unset until setListener is called.
     */
    public TDCheckInFirstBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDCheckInFirstBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(ITDAdvertStatusListenerImpl listener) {
        this.statusListener = listener;
    }

    @Override
    protected void loadAdvert() {
        super.loadAdvert();
        // The token request follows the base load and runs only when getToken() is null or empty,
        // since TextUtils.isEmpty tests both.
        if (TextUtils.isEmpty(TDAdvertManagerController.getInstance().getToken())) {
            TDAdvertManagerController.getInstance().getAdvertToken();
        }
    }

    @Override
    public boolean getAdvertSwitch() {
        // Returns true unconditionally, so any check the base class makes through this switch
        // always passes.
        return true;
    }

    @Override
    protected String getLogName() {
        // The second and third check-in banners use the same log name, so this value does not tell
        // their log lines apart.
        return "TDCheckInBannerView";
    }

    @Override
    public String getPosId() {
        return "71";
    }

    @Override
    protected int getDefaultSdkType() {
        return 1;
    }

    @Override
    public int getType() {
        return 10;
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
