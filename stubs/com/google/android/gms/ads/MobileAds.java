// Stand-in for Google Mobile Ads' MobileAds (served only as an AAR): initialisation completes at once with no ad adapters.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            // The listener runs before initialize returns, where the library calls it later, once
            // initialisation finishes.
            listener.onInitializationComplete(new InitializationStatus() {
            });
        }
    }
}
