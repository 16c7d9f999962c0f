// Stand-in for Google Mobile Ads (not the real SDK): a banner drawn as a solid blue bar.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize adSize = AdSize.BANNER;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFF2196F3);
    }

    public void setAdSize(AdSize size) { adSize = size; }
    public void setAdUnitId(String id) {}
    public void destroy() {}

    /**
     * Does nothing here; the SDK fetches an ad.
     */
    public void loadAd(AdRequest request) {}

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), adSize.getHeightInPixels(getContext()));
    }
}
