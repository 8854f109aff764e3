// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (served only as an AAR).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
