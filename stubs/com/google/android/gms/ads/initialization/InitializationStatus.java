// Stand-in for Google Mobile Ads' InitializationStatus (served only as an AAR): the status handed to the completion listener.
package com.google.android.gms.ads.initialization;

/**
 * Has no getAdapterStatusMap, unlike the library's interface.
 */
public interface InitializationStatus {
}
