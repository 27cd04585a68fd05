// Stand-in for the Tencent GDT ad SDK class of this name: ad services are not rebuilt here; see README.
package com.qq.e.ads.rewardvideo;

import standin.AdPlaceholder;
import android.app.Activity;
import android.content.Context;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdPlaceholder.later(() -> {
            AdError err = GDTAdSdk.check(posId);
            if (err != null) { listener.onError(err); return; }
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    /**
     * Plays nothing: every callback up to close fires at once, with a random transId in the reward
     * map.
     */
    public void showAD(Activity activity) {
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onVideoComplete();
        Map<String, Object> map = new HashMap<>();
        map.put("transId", UUID.randomUUID().toString());
        listener.onReward(map);
        listener.onADClose();
    }
}
