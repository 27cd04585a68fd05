/*
 * Starts the reward activity and relays its outcome to callers through one shared instance.
 * requestReward stores the caller's callback and returns a deferred Observable. On subscription,
 * that Observable creates a fresh PublishSubject, launches RewardActivity with type, scene and
 * setScene extras, and emits whatever is later published on that subject. notifyResult hands a
 * boolean to the stored callback once. rewardPending is a flag read elsewhere;
 * InterstitialScheduler skips interstitials while it is set.
 */
package app.ad.loader;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.smile.gifmaker.BookApplication;
import com.smile.gifmaker.adPlatform.activity.RewardActivity;
import com.smile.gifmaker.adPlatform.data.PostConfig;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public final class RewardLauncher {

    /**
     * Replaced by each subscription to a request, so obtainSubject returns the subject the latest
     * subscriber listens to; obtainSubject creates one itself only if no subscription has run yet.
     */
    public PublishSubject<PostConfig> subject;

    /**
     * Single slot: each request replaces the previous callback, and notifyResult drops it once
     * it has the result. notifyResult does nothing when none is set.
     */
    public RewardCallback callback;

    /**
     * Changed only through setRewardPending; while it is true, InterstitialScheduler neither
     * schedules nor shows interstitials.
     */
    public boolean rewardPending = false;

    public static volatile RewardLauncher instance;

    public static RewardLauncher getInstance() {
        if (null == instance) {
            synchronized (RewardLauncher.class) {
                if (null == instance) {
                    instance = new RewardLauncher();
                }
            }
        }
        return instance;
    }

    public PublishSubject<PostConfig> obtainSubject() {
        if (null == this.subject) {
            this.subject = PublishSubject.create();
        }
        return this.subject;
    }

    public boolean isRewardPending() {
        return rewardPending;
    }

    /**
     * Reading and clearing before the call means any later notifyResult, even one made from inside
     * onResult, finds no callback.
     */
    public void notifyResult(boolean b) {
        RewardCallback callback = this.callback;
        this.callback = null;
        if (null != callback) {
            callback.onResult(b);
        }
    }

    public void setRewardPending(boolean rewardPending) {
        this.rewardPending = rewardPending;
    }

    /**
     * Convenience forms: the two scene variants fix the type to "4", the Default and ByType
     * variants pass setScene 0, and all of them use the application context.
     */
    public Observable<PostConfig> requestRewardWithScene(String scene, int setScene, RewardCallback callback) {
        return requestReward(BookApplication.getInstance().getContext(), "4", scene, setScene, callback);
    }

    public Observable<PostConfig> requestRewardDefault(String scene, RewardCallback callback) {
        return requestRewardForScene("4",scene, 0, callback);
    }

    public Observable<PostConfig> requestRewardForScene(String type,String scene, int setScene, RewardCallback callback) {
        return requestReward(BookApplication.getInstance().getContext(), type, scene, setScene, callback);
    }

    public Observable<PostConfig> requestRewardByType(String type,String scene, RewardCallback callback) {
        return requestRewardForScene(type,scene, 0, callback);
    }

    public Observable<PostConfig> requestReward(final Context context, final String type,final String scene, final int setScene, RewardCallback callback) {
        // A null context or empty type returns null without touching the stored callback, so
        // callers must handle a null Observable.
        if (null == context) return null;
        if (TextUtils.isEmpty(type)) return null;
        // Stored at call time, not at subscription, replacing any earlier callback even if the
        // Observable is never subscribed.
        this.callback = callback;
        return Observable.just("")
                .flatMap(new Func1<String, Observable<? extends PostConfig>>() {
                    @Override
                    public Observable<? extends PostConfig> call(String s) {
                        // Runs only on subscription; each subscription creates a new subject and
                        // starts the activity again.
                        RewardLauncher.this.subject = PublishSubject.create();
                        Intent intent = new Intent(context, RewardActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("scene",scene);
                        intent.putExtra("setScene",setScene);
                        // Required so the start works when the context is the application context
                        // rather than an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return RewardLauncher.this.subject;
                    }
                });
    }

    public interface RewardCallback {
        void onResult(boolean b);
    }
}
