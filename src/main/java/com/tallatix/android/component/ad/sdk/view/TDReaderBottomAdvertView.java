/*
 * Shows the ad strip at the bottom of the reader page and reloads it on a repeating timer whose
 * callback posts loadAdvert onto the main looper. notifyChanged receives a load status, tells
 * statusListener whether to close, and stores 1 or 2 in adLoad, which the observable reports.
 * onPause and resume stop and restart the timer through the pause flag, and onDestroy disposes it.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;

import com.android.dushiread.R;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ScreenUtil;
import com.tallatix.android.common.util.ReaderThemeColors;
import com.tallatix.android.component.ad.sdk.config.TDAdvertStatus;
import com.tallatix.android.component.ad.sdk.model.TDNativeParams;
import com.tallatix.android.component.ad.sdk.observer.TDAdvertAbstractObservable;
import com.tallatix.android.component.ad.sdk.observer.TDReaderBottomAdvertObserver;
import com.tallatix.android.component.d.b.TDAdvertLog;
import com.tallatix.android.view.reader.BookActivity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class TDReaderBottomAdvertView extends TDAbstractReaderAdvertView {

    /**
     * Bound to the main looper, so loadAdvert runs on the UI thread whichever thread the timer
     * callback uses.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // 用于计时
    private Disposable interval;
    private boolean pause = false;
    /**
     * Load state reported by the observable: it starts at 2, becomes 1 after a successful load and
     * returns to 2 after a failed one.
     */
    private int adLoad = 2;

    public TDReaderBottomAdvertView(Context context) {
        super(context);
    }

    public TDReaderBottomAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDReaderBottomAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initialize(TDReaderBottomAdvertObserver observer, boolean hasFlipFreeExpire) {
        observer.initialize(observable);
        // Without hasFlipFreeExpire no timer starts here, and loadAd must be called later to begin
        // loading.
        if (hasFlipFreeExpire) {
            loadAd();
        }
    }

    public void loadAd() {
        startInterval();
    }

    @Override
    protected void initObserver() {
        observable = new TDAdvertAbstractObservable(getLogName()) {
            @Override
            public Integer getInfo() {
                return getAdLoad();
            }
        };
    }

    @Override
    protected void setWordStyle(int theme) {
        // Theme 6 is the night theme, since setWidgetResource maps night mode to 6.
        int color = theme == 6 ? R.color.advert_night_ad : R.color.white;
        int background = theme == 6 ? R.drawable.shape_advert_night_shadow : R.drawable.shape_advert_shadow;
        advertWord.setTextColor(getResources().getColor(color));
        advertWord.setBackground(getResources().getDrawable(background));
    }

    private void setAdLoad(int adLoad) {
        this.adLoad = adLoad;
        observable.notifyChanged();
    }

    private int getAdLoad() {
        return adLoad;
    }

    private void startInterval() {
        // Any running timer is disposed first, so repeated calls never leave two timers posting
        // loads.
        dispose();
        // Called with 0, getAdIntervalTime() and TimeUnit.SECONDS; the lambda only posts
        // loadAdvert to handler, so the load itself runs on the main thread.
        interval = Observable.interval(0L, getAdIntervalTime(), TimeUnit.SECONDS).doOnNext(l -> {
            handler.post(this::loadAdvert);
        }).subscribe();
    }

    @Override
    public void resume() {
        super.resume();
        // The timer restarts only after an onPause. For example, onPause sets pause to true, then
        // resume starts a new timer and flips pause back to false.
        if (pause) {
            startInterval();
            setPause();
        }
    }

    public void onPause() {
        dispose();
        setPause();
    }

    private void setPause() {
        pause = !pause;
    }

    public void dispose() {
        if (interval != null && !interval.isDisposed()) {
            // interval is nulled after dispose(), so a repeat dispose skips this block.
            interval.dispose();
            interval = null;
        }
    }

    public int getAdIntervalTime() {
        try {
            return ApplicationData.instance.getAdvertConfig().getInterval();
        } catch (Exception e) {
            TDAdvertLog.e("Banner ad get interval error, the msg: " + e.getMessage());
            // Any exception from the lookup falls back to 45, which startInterval uses with
            // TimeUnit.SECONDS.
            return 45;
        }
    }

    /**
     * GDT标识放在左下角
     */
    @Override
    protected TDNativeParams getNativeParams() {
        TDNativeParams params = new TDNativeParams();

        Drawable logo = getResources().getDrawable(R.drawable.ad_type_gdt_temp);
        int logoWidth = logo.getIntrinsicWidth();
        // Subtracting the logo width puts the logo's right edge at dp2px(70) from the left. If
        // dp2px(70) gave 210 and the logo were 60 wide, left would be 150.
        int left = ScreenUtil.dp2px(70.0F) - logoWidth;

        params.width = logo.getIntrinsicWidth();
        params.height = logo.getIntrinsicHeight();

        params.top = 0;
        params.right = 0;
        params.left = left;
        params.bottom = ScreenUtil.dp2px(5.0F);
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;

        return params;
    }

    public void setWidgetResource() {
        // A direct image-style ad only redraws advertRoot; any other ad has its background
        // reapplied without rebuilding the extra views.
        if (tdAdvert != null && tdAdvert.isDirectAd() && tdAdvert.getAd_creativity().styleImg()) {
            advertRoot.invalidate();
        } else {
            setWidgetResource(false);
        }
    }

    @Override
    public void setWidgetResource(boolean font) {
        // The cast requires the view to sit in a BookActivity; any other context throws
        // ClassCastException.
        BookActivity activity = (BookActivity) getContext();
        // Night mode maps to theme 6, and the theme then indexes the BOTTOM_STRIP table below.
        int theme = activity.getReaderSettings().isNightMode() ? 6 : activity.getReaderSettings().getTheme();
        if (font) {
            initExtraAdvertView();
        }
        setBackground(theme);
        advertRoot.setBackgroundColor(ReaderThemeColors.BOTTOM_STRIP[theme][0]);
    }

    @Override
    public void notifyChanged(int info) {
        super.notifyChanged(info);
        if (statusListener != null) {
            // closeAdvert receives true when the load failed and false when it succeeded.
            this.statusListener.closeAdvert(!TDAdvertStatus.success(info));
        }
        setAdLoad(TDAdvertStatus.success(info) ? 1 : 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the timer here stops further loads from being posted after teardown.
        dispose();
    }

    @Override
    protected String getLogName() {
        return "TDReaderBottomAdvertView";
    }

    @Override
    public String getPosId() {
        return "70";
    }

    @Override
    protected int getDefaultSdkType() {
        return 2;
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    protected String getDefaultSdkMediaId() {
        return "YOUR_READER_MEDIA_ID";
    }

    @Override
    protected String getDefaultSdkPosId() {
        return "YOUR_READER_BOTTOM_POS_ID";
    }

    @Override
    public int getImgAdLayout() {
        return R.layout.view_img_reader_bottom_advert;
    }

    @Override
    public int getSdkAdLayout() {
        return R.layout.view_reader_bottom_native_advert;
    }

    @Override
    public int getLeftImgRightTextAdLayout() {
        return R.layout.view_reader_bottom_native_advert;
    }
}
