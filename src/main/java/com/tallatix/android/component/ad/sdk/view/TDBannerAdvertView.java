/*
 * Banner base that ties loading to window attachment. Attaching starts a request, detaching clears
 * the ad, and each result tells the status listener whether to close.
 */
package com.tallatix.android.component.ad.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tallatix.android.component.ad.sdk.config.TDAdvertStatus;

/**
 * A banner that loads its ad once it is on screen.
 */
public abstract class TDBannerAdvertView extends TDAbstractAdvertView {

    public TDBannerAdvertView(Context context) {
        super(context);
    }

    public TDBannerAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDBannerAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each re-attach starts a fresh request.
        loadAdvert();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }

    @Override
    public void notifyChanged(int info) {
        super.notifyChanged(info);
        if (statusListener != null) {
            // SUCCESS maps to close false; FAILURE, or any status other than 1, maps to close
            // true. For example, with the server down the third check-in banner ends up hidden.
            statusListener.closeAdvert(!TDAdvertStatus.success(info));
        }
    }
}
