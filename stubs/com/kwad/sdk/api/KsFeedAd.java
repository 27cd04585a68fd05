// Stand-in for the Kuaishou (KS) ad SDK class of this name: ad services are not rebuilt here; see README.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import standin.AdPlaceholder;

public class KsFeedAd {
    private View view;

    public View getFeedView(Context context) {
        // Gives a placeholder, built once, instead of ad content.
        if (view == null) view = AdPlaceholder.view(context != null ? context : KsAdSDK.context, "KS ad");
        return view;
    }
}
