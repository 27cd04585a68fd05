// Stand-in for the Tencent GDT ad SDK class of this name: ad services are not rebuilt here; see README.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    /**
     * Empty view with no ad content.
     */
    public NativeExpressADView(Context context) {
        super(context);
    }
}
