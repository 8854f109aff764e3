// Stand-in for androidx.activity (served only as an AAR): the ready-made contracts.
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

/**
 * Only StartActivityForResult; androidx has many more, such as RequestPermission and TakePicture.
 */
public final class ActivityResultContracts {
    private ActivityResultContracts() {
    }

    /** Starts the given intent and hands back its result code and data as they are. */
    public static final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {
        @Override
        public Intent createIntent(Context context, Intent input) {
            return input;
        }

        @Override
        public ActivityResult parseResult(int resultCode, Intent intent) {
            return new ActivityResult(resultCode, intent);
        }
    }
}
