/*
 * Shows an ad page between chapters of the reader and reports how the reader left it. initialize
 * connects the observer and preloads an ad. show later records the chapter name, number and theme,
 * styles the page, and can schedule an automatic continue. Taps on continue, the advert or the
 * close button go through setLoad, which stores a status, notifies the observable (whose getInfo
 * builds a TDReaderChapterStatus), destroys the current ad and preloads the next. notifyChanged
 * keeps loadSuccess in step with the last load result, and hasAdvert reads it.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.android.dushiread.R;
import com.tallatix.android.common.util.ScreenUtil;
import com.tallatix.android.common.util.ReaderThemeColors;
import com.tallatix.android.component.ad.sdk.config.TDBaseStatus;
import com.tallatix.android.component.ad.sdk.config.TDReaderChapterStatus;
import com.tallatix.android.component.ad.sdk.model.TDNativeParams;
import com.tallatix.android.component.ad.sdk.observer.TDAbstractObserver;
import com.tallatix.android.component.ad.sdk.observer.TDAdvertAbstractObservable;
import com.tallatix.android.component.d.b.TDAdvertLog;
import com.tallatix.android.view.reader.BookActivity;

public class TDReaderChapterAdvertView extends TDAbstractReaderAdvertView {
    protected TextView chapterTitle, advertFree;
    private TextView advertContinue;

    /**
     * show writes theme, chapterNum and chapterName, and setWordStyle applies them; setLoad writes
     * status and the observable's getInfo reads it.
     */
    private int theme, chapterNum, status;
    private String chapterName;
    private Runnable autoContinue;

    // 广告是否加载成功
    private boolean loadSuccess = false;

    public TDReaderChapterAdvertView(Context context) {
        super(context);
    }

    public TDReaderChapterAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDReaderChapterAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @SuppressLint("InflateParams")
    protected void initView() {
        super.initView();
        this.setLayoutParams(params);
        // Inflated without a parent and not attached, so this call alone does not put the layout
        // on screen.
        this.mRoot = LayoutInflater.from(mContext).inflate(R.layout.view_chapter_advert_layout, null, false);
    }

    @Override
    protected void initData() {
        super.initData();
        this.advertLayout = findViewById(R.id.chapter_advert);
        this.chapterTitle = findViewById(R.id.chapter_title);
        this.advertFree = (TextView) findView(R.id.advert_flip_free);
        this.advertContinue = (TextView) findView(R.id.ad_continue);

        // Tapping the continue button or the advert area both report status 2 and start the next
        // preload.
        findViewById(R.id.chapter_continue).setOnClickListener(view -> setLoad(2));

        findViewById(R.id.chapter_advert).setOnClickListener(view -> setLoad(2));
    }

    @Override
    protected void initObserver() {
        observable = new TDAdvertAbstractObservable(getLogName()) {
            @Override
            public TDReaderChapterStatus getInfo() {
                int num = 0;
                try {
                    // The chapter number comes from the title's tag, which setWordStyle writes. A
                    // missing or non-Integer tag throws inside the try and leaves num at 0.
                    num = (int) chapterTitle.getTag();
                } catch (Exception e) {
                }
                return new TDReaderChapterStatus(status, num, false);
            }
        };
    }

    @Override
    protected void setWordStyle(int theme) {
        // theme indexes the CHAPTER_PAGE table: column 1 gives the text color and column 0 the root
        // background.
        int textColor = ReaderThemeColors.CHAPTER_PAGE[theme][1], adText = R.color.white, openBg = R.color.white;
        setNightMode();
        // For themes 1 to 3, column 0 is applied as a background resource; for theme 6 and every
        // other theme it is applied as a color.
        switch (theme) {
            case 6:
                openBg = R.color.advert_night_root_bg;
                adText = R.color.advert_night_title;
                mRoot.setBackgroundColor(ReaderThemeColors.CHAPTER_PAGE[theme][0]);
                break;
            case 1:
            case 2:
            case 3:
                mRoot.setBackgroundResource(ReaderThemeColors.CHAPTER_PAGE[theme][0]);
                break;
            default:
                mRoot.setBackgroundColor(ReaderThemeColors.CHAPTER_PAGE[theme][0]);
                break;
        }

        chapterTitle.setTextColor(textColor);
        advertFree.setTextColor(textColor);
        advertContinue.setTextColor(getResources().getColor(adText));

        chapterTitle.setText(chapterName);
        // The tag holds the chapter number that getInfo later reports. show reaches this method
        // directly only for direct image-style ads.
        chapterTitle.setTag(chapterNum);

        // 只在advertWord不为null时设置
        if (advertWord != null) {
            int color = theme == 6 ? R.color.advert_night_ad : R.color.white;
            int background = theme == 6 ? R.drawable.shape_advert_night_shadow : R.drawable.shape_advert_shadow;

            // 非SDK广告设置背景色
            if (tdAdvert != null && !tdAdvert.isSdkAd()) {
                adLayout.setBackgroundColor(getResources().getColor(openBg));
            }

            advertWord.setTextColor(getResources().getColor(color));
            // adWord的shadow阴影背景
            advertWord.setBackground(getResources().getDrawable(background));
        }
    }

    @Override
    protected void setNightMode() {
        // Requires hosting in a BookActivity; any other context throws ClassCastException on this
        // cast.
        BookActivity activity = (BookActivity) getContext();
        boolean night = activity.getReaderSettings().isNightMode();

        if (advertLogoMask != null) {
            // The logo mask shows only when the logo is visible and night mode is on.
            if (advertLogo.getVisibility() == VISIBLE && night) {
                advertLogoMask.setVisibility(VISIBLE);
            } else {
                advertLogoMask.setVisibility(GONE);
            }
        }

        // 夜间模式和按钮
        int buttonId = night ? R.drawable.orange_radius_night_button : R.drawable.chapter_creative_button;
        int color = night ? R.color.advert_night_creative : R.color.white;
        int drawable = night ? R.drawable.shape_chapter_advert_night_shadow : R.drawable.shape_chapter_advert_shadow;

        if (creative != null) {
            creative.setTextColor(getResources().getColor(color));
            creative.setBackground(getResources().getDrawable(buttonId));
        }

        // 用于绑定shadow的
        if (adLayout != null && tdAdvert.isSdkAd()) {
            adLayout.setBackground(getResources().getDrawable(drawable));
        }
    }

    public void initialize(TDAbstractObserver observer) {
        observer.initialize(observable);
        // Preloading right away starts the load before show is first called.
        preload();
    }

    public void show(int theme, String name, int chapterNum, boolean override) {
        TDAdvertLog.i("Chapter advert view show, the chapter name is " + name + ", chapterNum: " + chapterNum);
        this.theme = theme;
        this.chapterName = name;
        this.chapterNum = chapterNum;
        // Direct image-style ads are styled through setWordStyle; all other ads go through
        // setBackground.
        if (tdAdvert != null && tdAdvert.isDirectAd() && tdAdvert.getAd_creativity().styleImg()) {
            setWordStyle(theme);
        } else {
            setBackground(theme);
        }

        if (tdAdvert != null && tdAdvert.isDirectAd()) {
            displayBehavior();
        }

        if (override) {
            // With override set, the page continues on its own after 1500 ms.
            autoDismiss();
        }
    }

    private void autoDismiss() {
        // Posted on advertContinue and ends in setLoad(2), the same path as tapping continue.
        advertContinue.postDelayed(autoContinue = () -> {
            setLoad(2);
        }, 1500);
    }

    /**
     * 预加载
     */
    public void preload() {
        loadAdvert();
    }

    /**
     * 是否已有广告
     */
    public boolean hasAdvert() {
        // True once either SDK ad object is held or the last load reported success.
        return ttFeedAd != null || adData != null || loadSuccess;
    }

    public void setLoad(int status) {
        setLoad(status, true);
    }

    public void setLoad(int status, boolean refresh) {
        // The status is stored before notifying, so the observable's getInfo reports this value.
        this.status = status;
        advertContinue.removeCallbacks(autoContinue);
        if (refresh) {
            observable.notifyChanged();
        }
        // Even with refresh false, the current ad is destroyed, which clears loadSuccess, and a
        // new one is preloaded.
        destroy();
        preload();
    }

    @Override
    protected void initAdvertView() {
        super.initAdvertView();
        if (advertClose != null) {
            advertClose.setOnClickListener(view -> {
                // Runs the load callback with 3 before setLoad(3) reports the close and preloads
                // again.
                notifyChanged(3);
                setLoad(3);
            });
        }
    }

    /**
     * 广告加载回调
     */
    @Override
    public void notifyChanged(int info) {
        super.notifyChanged(info);
        loadSuccess = TDBaseStatus.success(info);
        if (!loadSuccess) {
            // A failed load destroys the current ad at once.
            destroy();
        }
    }

    /**
     * GDT标识放在右下角，位于标题之上
     */
    @Override
    protected TDNativeParams getNativeParams() {
        TextPaint titlePaint = advertTitle.getPaint();
        int width = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(60.0F);

        // The title text is laid out at a width of getScreenWidth() minus dp2px(60), with spacing
        // multiplier 1 and no added spacing, to find its height.
        StaticLayout layout = new StaticLayout(advertTitle.getText().toString(), titlePaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0, true);

        TDNativeParams params = new TDNativeParams();
        Drawable logo = getResources().getDrawable(R.drawable.ad_type_gdt_temp);

        // The logo sits above the title's height, with a floor of dp2px(30). For example, a title
        // 80 tall with dp2px(30) at 90 and dp2px(25) at 75 gives extraHeight 90 and bottom 165.
        int extraHeight = Math.max(layout.getHeight(), ScreenUtil.dp2px(30.0F));

        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.bottom = extraHeight + ScreenUtil.dp2px(25.0F);
        params.right = ScreenUtil.dp2px(15.0F);
        params.width = logo.getIntrinsicWidth();
        params.height = logo.getIntrinsicHeight();

        return params;
    }

    @Override
    protected void destroy() {
        super.destroy();
        // Reset after the base teardown, so hasAdvert no longer counts the old load.
        this.loadSuccess = false;
    }

    @Override
    protected String getLogName() {
        return "TDReaderChapterAdvertView";
    }

    @Override
    public String getPosId() {
        return "69";
    }

    @Override
    protected int getDefaultSdkType() {
        return 2;
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    protected String getDefaultSdkMediaId() {
        return "YOUR_READER_MEDIA_ID";
    }

    @Override
    protected String getDefaultSdkPosId() {
        return "YOUR_READER_CHAPTER_POS_ID";
    }

    @Override
    public int getImgAdLayout() {
        return R.layout.view_img_chapter_advert;
    }

    @Override
    public int getSdkAdLayout() {
        return R.layout.view_reader_chapter_advert;
    }
}
