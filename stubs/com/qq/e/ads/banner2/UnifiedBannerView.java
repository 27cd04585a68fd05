// Stand-in for the Tencent GDT ad SDK class of this name: ad services are not rebuilt here; see README.
package com.qq.e.ads.banner2;

import android.content.Context;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {
    /**
     * Empty view; it never loads a banner.
     */
    public UnifiedBannerView(Context context) {
        super(context);
    }
}
