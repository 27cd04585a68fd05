/*
 * Base class for list entries: BookCategory, CartoonInfo and IndexDatatItem extend it, so any of
 * their lists can hold an ad row whose loaded feed ad comes from one of two SDKs.
 */
package com.smile.gifmaker.adPlatform.data;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;

/**
 * A row of a list: content, or an ad row (item_category "3") that shows its ad's own view.
 */
public class AdRow {
    private String item_category;
    /**
     * transient makes Gson and Java serialization skip the SDK ad objects. A row that is parsed or
     * restored never carries an ad, and only item_category survives.
     */
    private transient TTNativeExpressAd ttNativeExpressAd;
    private transient KsFeedAd ksFeedAd;

    public String getItem_category() {
        return item_category;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public TTNativeExpressAd getTtNativeExpressAd() {
        return ttNativeExpressAd;
    }

    public void setTtNativeExpressAd(TTNativeExpressAd ttNativeExpressAd) {
        this.ttNativeExpressAd = ttNativeExpressAd;
    }

    public KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    public void setKsFeedAd(KsFeedAd ksFeedAd) {
        this.ksFeedAd = ksFeedAd;
    }
}
