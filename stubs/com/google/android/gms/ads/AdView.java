package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Mobile Ads banner (not served by any registry): a plain view that fetches no ad
 * and keeps the last AdRequest it was asked to load.
 */
public class AdView extends View {

    private AdRequest adRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    /** The request of the last loadAd call, null before the first. */
    public AdRequest getAdRequest() {
        return adRequest;
    }

    /**
     * These three do nothing here, where the SDK's pause, resume and release the loaded ad.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
