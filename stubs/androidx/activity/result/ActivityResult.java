// Stand-in for androidx.activity (served only as an AAR): the result code and data an activity
// started for a result sent back.
package androidx.activity.result;

import android.content.Intent;

/**
 * Not Parcelable, unlike androidx's ActivityResult.
 */
public final class ActivityResult {
    private final int mResultCode;
    private final Intent mData;

    public ActivityResult(int resultCode, Intent data) {
        mResultCode = resultCode;
        mData = data;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public Intent getData() {
        return mData;
    }
}
