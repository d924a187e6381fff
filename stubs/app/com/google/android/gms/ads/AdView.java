// Stand-in for the Google Mobile Ads banner view, which is not served: it loads and shows no ad,
// only a plain solid box where the banner goes.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private static final int BOX_COLOUR = 0xFFDDDDDD;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(BOX_COLOUR);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(BOX_COLOUR);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(BOX_COLOUR);
    }

    public void loadAd(AdRequest request) {
        // no ad service here: the box stays as it is
    }
}
