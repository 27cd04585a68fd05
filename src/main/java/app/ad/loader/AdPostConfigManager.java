/*
 * Picks ad placement configs from a server-provided AdvPostConfig, keeps one cached reward pick
 * and one cached game-reward pick, and starts preloads in the loader chosen by each pick's source.
 * setAdvPostConfig must run before the getters can return real entries; until then each getter
 * returns an empty PostConfig rather than null. The per-type getters all go through pickWeighted
 * for one random weighted draw. The Excluding methods instead walk a list in order to find a
 * replacement whose code differs from a given one. Cached picks are made on first access and kept
 * until the matching clear method drops them, so repeated preloads reuse the same choice.
 */
package app.ad.loader;

import android.text.TextUtils;

import com.smile.gifmaker.adPlatform.data.AdvPostConfig;
import com.smile.gifmaker.adPlatform.data.PostConfig;

import java.util.List;

/**
 * 广告位配置管理与缓存（单例）
 */
public final class AdPostConfigManager {
    /**
     * Double-checked singleton; volatile makes the fully built instance visible to threads that
     * skip the lock.
     */
    public static volatile AdPostConfigManager instance;

    /**
     * Every list the getters read comes from here; while it is null they return empty configs.
     */
    public AdvPostConfig advPostConfig;

    /**
     * Reward pick made once by getCachedReward; only clearAllCaches drops it.
     */
    public PostConfig rewardCache;
    /**
     * Game-reward pick made once by getCachedGameReward; only clearGameRewardCache drops it.
     */
    public PostConfig gameRewardCache;

    public static AdPostConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdPostConfigManager.class) {
                if (instance == null) {
                    instance = new AdPostConfigManager();
                }
            }
        }
        return instance;
    }

    // 预加载缓存的激励视频
    public void preloadReward() {
        // Reuses the cached pick, so repeated calls preload the same ad code until the cache is
        // cleared.
        PostConfig rw = getCachedReward();
        if (rw != null && !TextUtils.isEmpty(rw.getAd_source()) && !TextUtils.isEmpty(rw.getAd_code())) {
            // The source string picks the loader, and a source other than "5", "1" or "3" skips
            // the preload; the null callback means no result is reported back.
            if ("5".equals(rw.getAd_source())) {
                KsAdManager.getInstance().loadRewardVideo(rw.getAd_code(), null);
            } else if ("1".equals(rw.getAd_source())) {
                AdLoader.getInstance().loadRewardVideo(rw.getAd_code(), null);
            } else if ("3".equals(rw.getAd_source())) {
                KSAdLoader.getInstance().loadRewardVideo(rw.getAd_code(), null);
            }
        }
    }

    // 预加载缓存的游戏激励视频
    public void preloadGameReward() {
        // Same dispatch as preloadReward, but each source maps to a RewardVideoLoader method, the
        // loader that clearGameRewardCache resets.
        PostConfig gr = getInstance().getCachedGameReward();
        if (gr != null && !TextUtils.isEmpty(gr.getAd_source()) && !TextUtils.isEmpty(gr.getAd_code())) {
            if ("5".equals(gr.getAd_source())) {
                RewardVideoLoader.getInstance().loadKsRewardVideo(gr.getAd_code(), null);
            } else if ("1".equals(gr.getAd_source())) {
                RewardVideoLoader.getInstance().loadTtRewardVideo(gr.getAd_code(), null);
            } else if ("3".equals(gr.getAd_source())) {
                RewardVideoLoader.getInstance().loadGdtRewardVideo(gr.getAd_code(), null);
            }
        }
    }

    // 获取 banner 广告配置
    public PostConfig getBannerConfig() {
        if (advPostConfig != null) {
            // Gives an empty config when the list is null or empty, or when no cumulative weight
            // reaches the random draw.
            return pickWeighted(advPostConfig.getAd_banner());
        }
        return new PostConfig();
    }

    // 获取 全屏广告配置
    public PostConfig getFullConfig() {
        if (advPostConfig != null) {
            return pickWeighted(advPostConfig.getAd_full());
        }
        return new PostConfig();
    }

    // 获取 插屏广告配置
    public PostConfig getInsertConfig() {
        if (advPostConfig != null) {
            return pickWeighted(advPostConfig.getAd_insert());
        }
        return new PostConfig();
    }

    // 获取激励视频广告配置
    public PostConfig getRewardConfig() {
        if (advPostConfig != null) {
            return pickWeighted(advPostConfig.getAd_reward());
        }
        return new PostConfig();
    }

    public PostConfig getSplashConfig() {
        if (advPostConfig != null) {
            return pickWeighted(advPostConfig.getAd_splash());
        }
        return new PostConfig();
    }

    public PostConfig getStreamConfig() {
        if (advPostConfig != null) {
            return pickWeighted(advPostConfig.getAd_stream());
        }
        return new PostConfig();
    }

    public PostConfig getGameRewardConfig() {
        if (advPostConfig != null) {
            PostConfig config = pickWeighted(advPostConfig.getAd_game_reward());
            // When the game-reward list yields no usable source and code, the cached ordinary
            // reward pick is used instead, and that fallback may itself be empty.
            if (isValidConfig(config)) {
                return config;
            }
            return getCachedReward();
        }
        return new PostConfig();
    }

    /**
     * 从 slot 对应的列表（"4" 游戏激励视频，"5" 全屏）中返回首个 ad_code 不同于 excludeCode 的配置副本；
     * 无可用项时返回 null。
     */
    public PostConfig getGameRewardConfigExcluding(String slot, String excludeCode) {
        if (TextUtils.isEmpty(excludeCode)) {
            return null;
        }
        if (advPostConfig != null) {
            List<PostConfig> list = null;
            if ("4".equals(slot)) {
                list = advPostConfig.getAd_game_reward();
            } else if ("5".equals(slot)) {
                list = advPostConfig.getAd_full();
            }
            if (list != null && list.size() > 0) {
                for (PostConfig temp : list) {
                    // Order is list order, so the first entry with a different code wins; an entry
                    // with a null ad_code also counts as different and is returned.
                    if (!excludeCode.equals(temp.getAd_code())) {
                        // A fresh copy is returned, so callers can change it without touching the
                        // shared list.
                        PostConfig config = new PostConfig();
                        config.setAd_source(temp.getAd_source());
                        config.setAd_type(temp.getAd_type());
                        config.setProb(temp.getProb());
                        config.setShow_index(temp.getShow_index());
                        config.setDelayed_second(temp.getDelayed_second());
                        config.setAd_code(temp.getAd_code());
                        return config;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 同上，列表为 "4" 激励视频或 "5" 全屏；若无可用则返回 null。
     */
    public PostConfig getRewardConfigExcluding(String slot, String excludeCode) {
        if (TextUtils.isEmpty(excludeCode)) {
            return null;
        }
        if (advPostConfig != null) {
            List<PostConfig> list = null;
            if ("4".equals(slot)) {
                list = advPostConfig.getAd_reward();
            } else if ("5".equals(slot)) {
                list = advPostConfig.getAd_full();
            }
            if (list != null && list.size() > 0) {
                for (PostConfig temp : list) {
                    // Same scan as getGameRewardConfigExcluding, but slot "4" reads the ordinary
                    // reward list.
                    if (!excludeCode.equals(temp.getAd_code())) {
                        PostConfig config = new PostConfig();
                        config.setAd_source(temp.getAd_source());
                        config.setAd_type(temp.getAd_type());
                        config.setProb(temp.getProb());
                        config.setShow_index(temp.getShow_index());
                        config.setDelayed_second(temp.getDelayed_second());
                        config.setAd_code(temp.getAd_code());
                        return config;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 加权随机选择
     */
    public PostConfig pickWeighted(List<PostConfig> adPostConfigList) {
        // Starting from an empty object means callers always get non-null, with null fields when
        // nothing is chosen.
        PostConfig adPostConfig = new PostConfig();
        // One draw in [0, 1) is compared against a running sum of weights.
        double mRandom = Math.random();
        if (adPostConfigList != null && adPostConfigList.size() > 0) {
            double pProb = 0;
            for (int i = 0; i < adPostConfigList.size(); i++) {
                PostConfig temp = adPostConfigList.get(i);
                // Running sum of WeightPicker weights: with weights 0.3 and 0.7, a draw of 0.5
                // passes the first entry (0.3) and takes the second (1.0); if the sum never
                // reaches the draw, nothing is picked.
                pProb += WeightPicker.getInstance().weight(temp.getProb(), 1.0);
                if (mRandom <= pProb) {
                    adPostConfig.setAd_source(temp.getAd_source());
                    adPostConfig.setAd_type(temp.getAd_type());
                    adPostConfig.setAd_code(temp.getAd_code());
                    adPostConfig.setShow_index(temp.getShow_index());
                    adPostConfig.setProb(temp.getProb());
                    break;
                }
            }
        }
        return adPostConfig;
    }

    // 缓存的游戏激励视频配置
    public PostConfig getCachedGameReward() {
        if (gameRewardCache == null) {
            // getGameRewardConfig never returns null on these paths, so the cache is filled on the
            // first call even with an empty config, for example before setAdvPostConfig, and stays
            // that way until cleared.
            PostConfig temp = getGameRewardConfig();
            if (temp != null) {
                gameRewardCache = new PostConfig();
                gameRewardCache.setAd_source(temp.getAd_source());
                gameRewardCache.setAd_type(temp.getAd_type());
                gameRewardCache.setAd_code(temp.getAd_code());
                gameRewardCache.setProb(temp.getProb());
                gameRewardCache.setDelayed_second(temp.getDelayed_second());
                gameRewardCache.setShow_index(temp.getShow_index());
            }
        }
        return gameRewardCache;
    }

    public PostConfig getCachedReward() {
        if (rewardCache == null) {
            // getRewardConfig never returns null, so a pick made before the config arrives is
            // cached empty until clearAllCaches.
            PostConfig temp = getRewardConfig();
            if (temp != null) {
                rewardCache = new PostConfig();
                rewardCache.setAd_source(temp.getAd_source());
                rewardCache.setAd_type(temp.getAd_type());
                rewardCache.setAd_code(temp.getAd_code());
                rewardCache.setProb(temp.getProb());
                rewardCache.setDelayed_second(temp.getDelayed_second());
                rewardCache.setShow_index(temp.getShow_index());
            }
        }
        return rewardCache;
    }

    public boolean isValidConfig(PostConfig cfg) {
        // An empty result from pickWeighted fails this test because its source and code are unset.
        return cfg != null && !TextUtils.isEmpty(cfg.getAd_source()) && !TextUtils.isEmpty(cfg.getAd_code());
    }

    public void refreshLoaders() {
        KsAdManager.getInstance().refreshConfig();
        AdLoader.getInstance().refreshConfig();
    }

    // 清理游戏激励视频缓存
    public void clearGameRewardCache() {
        gameRewardCache = null;
        // Resets the loader that preloadGameReward fills, so it does not keep ads loaded for the
        // dropped pick.
        RewardVideoLoader.getInstance().reset();
    }

    public void clearAllCaches() {
        // gameRewardCache is kept here; clearGameRewardCache handles it separately.
        rewardCache = null;
        KsAdManager.getInstance().clearCache();
        AdLoader.getInstance().clearCache();
        KSAdLoader.getInstance().clearCache();
    }

    public void setAdvPostConfig(AdvPostConfig adv) {
        // Existing cached picks are not cleared here, so they keep coming from the previous config
        // until cleared.
        this.advPostConfig = adv;
    }
}
