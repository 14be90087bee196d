/*
 * FrameLayout base for ad slots. The constructor runs initView, attaches mRoot, then runs initData
 * and initObserver, so subclasses build their views before any ad loads. loadAdvert asks the
 * controller for the slot's advert and, on the main thread, does one of three things: inflates a
 * direct-ad layout; loads a feed or native SDK ad and inflates the SDK layout; or reports failure.
 * Each path through loadAdvert ends in notifyChanged with SUCCESS or FAILURE, which subclasses
 * extend to tell listeners or observers. destroy clears the inflated views and ad references.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.adsdk.feed.FeedAd;
import com.adsdk.nativead.NativeAdData;
import com.android.dushiread.R;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.component.ad.sdk.config.TDAdvertStatus;
import com.tallatix.android.component.ad.sdk.controller.TDAdvertManagerController;
import com.tallatix.android.component.ad.sdk.impl.ITDAdvertStatusListenerImpl;
import com.tallatix.android.component.ad.sdk.model.TDAdvert;
import com.tallatix.android.component.ad.sdk.model.TDAdvertConfig;
import com.tallatix.android.component.ad.sdk.model.TDNativeParams;
import com.tallatix.android.component.ad.sdk.observer.TDAdvertAbstractObservable;
import com.tallatix.android.component.d.b.TDAdvertLog;

/**
 * Base of the ad views: loads the position's direct or SDK ad, binds it and reports the result.
 */
public abstract class TDAbstractAdvertView extends FrameLayout {
    protected Context mContext;
    protected View mRoot, adLayout, advertLogoMask, advertClose;
    /**
     * Built by initView, full size in both directions.
     */
    protected LayoutParams params;
    /**
     * advertLayout is the container ads are inflated into; the default initData makes it this view
     * itself.
     */
    protected ViewGroup advertLayout, advertRoot;
    protected TextView advertWord, advertTitle, creative;
    protected ImageView advertImg, advertLogo;
    /**
     * The advert currently bound; it is null before the first successful bind and after destroy.
     */
    protected TDAdvert tdAdvert;
    /**
     * After an SDK load at most one of these two is set, chosen by sdkType; both are cleared
     * whenever an answer arrives.
     */
    protected FeedAd ttFeedAd;
    protected NativeAdData adData;
    /**
     * This class leaves it null; TDBannerAdvertView reports close decisions to it only when it is
     * set.
     */
    protected ITDAdvertStatusListenerImpl statusListener;
    /**
     * Null in this class; the tests subscribe to it on the reader ad views.
     */
    protected TDAdvertAbstractObservable observable;

    public TDAbstractAdvertView(Context context) {
        this(context, null);
    }

    public TDAbstractAdvertView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: initView must create mRoot before it can be added, and the data and
     * observer hooks run with the views in place. All of these hooks run inside the super
     * constructor call, before any subclass field initializers.
     */
    public TDAbstractAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
        // A subclass without a root view leaves mRoot null, and nothing is added.
        if (mRoot != null) {
            addView(mRoot);
        }
        initData();
        initObserver();
    }

    protected void initView() {
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    protected void initData() {
        // By default ads are inflated straight into this view.
        advertLayout = this;
    }

    protected void initObserver() {
    }

    /**
     * findViewById searches the whole subtree, so ids inside the inflated ad layout are found as
     * well.
     */
    protected View findView(int id) {
        return findViewById(id);
    }

    protected void loadAdvert() {
        // With ads switched off no request is made, and FAILURE is reported synchronously.
        if (!getAdvertSwitch()) {
            notifyChanged(TDAdvertStatus.FAILURE);
            return;
        }
        TDAdvertManagerController.getInstance().getAdvert(getPosId(), getType(), advert -> {
            // These are cleared first so a previous SDK ad cannot leak into the new binding or
            // into the title choice in initAdvertView.
            ttFeedAd = null;
            adData = null;
            if (advert == null) {
                notifyChanged(TDAdvertStatus.FAILURE);
            } else if (advert.isDirectAd()) {
                // The creativity style picks between the image layout and the left-image layout;
                // by default both resolve to the same layout.
                bind(advert, advert.getAd_creativity().styleImg() ? getImgAdLayout() : getLeftImgRightTextAdLayout());
                notifyChanged(TDAdvertStatus.SUCCESS);
            } else {
                // Any kind other than direct or sdk, such as none or an empty kind, swaps in the
                // subclass's default SDK type, media id and position id.
                if (!advert.isSdkAd()) {
                    advert.sdkType = getDefaultSdkType();
                    advert.mediaId = getDefaultSdkMediaId();
                    advert.sdkPosId = getDefaultSdkPosId();
                }
                // sdkType 1 loads a FeedAd; any other value, including 0 from a missing key, loads
                // NativeAdData.
                if (advert.sdkType == 1) {
                    ttFeedAd = FeedAd.load(advert.mediaId, advert.sdkPosId);
                } else {
                    adData = NativeAdData.load(advert.mediaId, advert.sdkPosId);
                }
                // If neither SDK returned an ad, nothing is inflated and FAILURE is reported.
                if (ttFeedAd == null && adData == null) {
                    notifyChanged(TDAdvertStatus.FAILURE);
                    return;
                }
                // initExtraAdvertView must run after bind, because it adds the logo into
                // advertRoot, which initAdvertView looks up in the newly inflated layout.
                bind(advert, getSdkAdLayout());
                initExtraAdvertView();
                notifyChanged(TDAdvertStatus.SUCCESS);
            }
        });
    }

    /**
     * Removes the old ad views before inflating the new layout. tdAdvert is set before
     * initAdvertView because that method reads it.
     */
    private void bind(TDAdvert advert, int layout) {
        advertLayout.removeAllViews();
        tdAdvert = advert;
        LayoutInflater.from(mContext).inflate(layout, advertLayout, true);
        initAdvertView();
    }

    /**
     * The base only logs; subclasses extend this to notify listeners or observers.
     */
    public void notifyChanged(int info) {
        TDAdvertLog.i(getLogName() + " advert status " + info);
    }

    /**
     * This needs a bound advert, because its id goes into the exposure request.
     */
    protected void displayBehavior() {
        TDAdvertManagerController.getInstance().exposure(tdAdvert);
    }

    /**
     * A lookup returns null for any id the layout lacks, which is why the later steps check for
     * null.
     */
    protected void initAdvertView() {
        advertRoot = (ViewGroup) findView(R.id.advert_root);
        adLayout = findView(R.id.ad_layout);
        advertImg = (ImageView) findView(R.id.advert_img);
        advertTitle = (TextView) findView(R.id.advert_title);
        advertWord = (TextView) findView(R.id.advert_word);
        creative = (TextView) findView(R.id.advert_creative);
        advertClose = findView(R.id.advert_close);
        // These are reset because the new layout replaced the old advertRoot, so
        // initExtraAdvertView creates fresh logo views.
        advertLogo = null;
        advertLogoMask = null;
        if (advertTitle != null) {
            // The title comes from the feed ad first, then the native ad, then the direct
            // creativity.
            advertTitle.setText(ttFeedAd != null ? ttFeedAd.getTitle() : adData != null ? adData.getTitle() : tdAdvert.getAd_creativity().title);
        }
        // Only direct ads fetch an image URL; a failed download sets a null bitmap.
        if (advertImg != null && tdAdvert.isDirectAd()) {
            TDAdvertManagerController.getInstance().getImage(tdAdvert.getAd_creativity().img, advertImg::setImageBitmap);
        }
    }

    protected void initExtraAdvertView() {
        // The logo views are created at most once per binding, since initAdvertView nulls them
        // before each bind.
        if (advertLogo == null) {
            advertLogo = new ImageView(mContext);
            advertLogo.setImageResource(R.drawable.ad_type_gdt_temp);
            advertLogoMask = new View(mContext);
            advertLogoMask.setBackgroundColor(0x99000000);
            advertLogoMask.setVisibility(GONE);
            advertRoot.addView(advertLogo);
            advertRoot.addView(advertLogoMask);
        }
        TDNativeParams params = getNativeParams();
        // The logo and its mask share one params object, so the mask sits exactly over the logo.
        LayoutParams logoParams = new LayoutParams(params.width, params.height, params.gravity);
        logoParams.setMargins(params.left, params.top, params.right, params.bottom);
        advertLogo.setLayoutParams(logoParams);
        advertLogoMask.setLayoutParams(logoParams);
    }

    /**
     * By default the logo sits at the bottom right at its natural size with zero margins. The
     * bottom strip test expects BOTTOM | LEFT, which comes from an override.
     */
    protected TDNativeParams getNativeParams() {
        TDNativeParams params = new TDNativeParams();
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        return params;
    }

    /**
     * The view itself is kept, so a later loadAdvert can bind into it again.
     */
    protected void destroy() {
        advertLayout.removeAllViews();
        ttFeedAd = null;
        adData = null;
        tdAdvert = null;
    }

    public void resume() {
    }

    public void onDestroy() {
        destroy();
    }

    /**
     * Ads count as on until a config arrives that turns them off; a null config counts as on.
     */
    public boolean getAdvertSwitch() {
        TDAdvertConfig config = ApplicationData.instance.getAdvertConfig();
        return config == null || config.getAdvertSwitch();
    }

    /**
     * This returns the image layout, so direct ads use a single layout unless a subclass overrides
     * it.
     */
    public int getLeftImgRightTextAdLayout() {
        return getImgAdLayout();
    }

    protected abstract String getLogName();

    /**
     * Sent as pos in the advert request; getType is sent as type.
     */
    public abstract String getPosId();

    public abstract int getType();

    /**
     * This and the next two are used only when the server's kind is neither direct nor sdk.
     */
    protected abstract int getDefaultSdkType();

    protected abstract String getDefaultSdkMediaId();

    protected abstract String getDefaultSdkPosId();

    public abstract int getImgAdLayout();

    public abstract int getSdkAdLayout();
}
