/*
 * Runnable that, when run, asks the request factory for a new request and hands it, with the
 * callback, to an object built from the context and ad unit id. An IllegalStateException raised
 * there is passed with the label "RewardedAd.load" to an object obtained from the context instead
 * of leaving run().
 */
package app.ads.rewarded;

import android.content.Context;

import com.google.android.gms.internal.ads.pi0;
import com.google.android.gms.internal.ads.yf0;

import ads.AdRequestFactory;

public final class RewardedAdLoadTask implements Runnable {

    public final Context context;
    public final String adUnitId;

    public final AdRequestFactory adRequestFactory;

    public final RewardedAdCallback rewardedAdCallback;

    public RewardedAdLoadTask(Context context, String adUnitId, AdRequestFactory adRequestFactory, RewardedAdCallback rewardedAdCallback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequestFactory = adRequestFactory;
        this.rewardedAdCallback = rewardedAdCallback;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String adUnitId = this.adUnitId;
        AdRequestFactory adRequestFactory = this.adRequestFactory;
        RewardedAdCallback rewardedAdCallback = this.rewardedAdCallback;
        try {
            new pi0(context, adUnitId).d(adRequestFactory.create(), rewardedAdCallback);
        } catch (IllegalStateException e) {
            yf0.c(context).b(e, "RewardedAd.load");
        }
    }
}
