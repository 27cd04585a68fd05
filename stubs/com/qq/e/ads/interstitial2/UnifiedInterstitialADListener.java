// Stand-in for the Tencent GDT ad SDK class of this name: ad services are not rebuilt here; see README.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();
    void onNoAD(AdError error);
    void onADOpened();
    void onADClicked();
    void onADClosed();
}
