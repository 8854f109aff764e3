/*
 * Opens the call screen that matches the call kind, marks this side as the one starting the call,
 * and passes the number and kind as extras. All entry points funnel through open, which also lets
 * the launch work from a context that is not an activity.
 */
package app.dialer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.kothon.activity.PSTNCallActivity;
import com.app.kothon.activity.PlayAudioCallActivity;
import com.app.kothon.activity.PlayVideoCallActivity;

/**
 * Places calls from the screens: opens the call screen as the caller, and the screen starts the
 * call through the call engine.
 */
public class CallHelper {

    /** An app-to-app audio call, or a phone-network call when type is "PSTN" (any case). */
    public static void startCall(Context context, String number, String type) {
        // The match ignores case, so "pstn" and "Pstn" both pick the phone-network screen; type
        // must not be null.
        boolean pstn = type.equalsIgnoreCase("PSTN");
        open(context, new Intent(context, pstn ? PSTNCallActivity.class : PlayAudioCallActivity.class), number,
                pstn ? "pstn" : "audio");
    }

    public static void startVideoCall(Context context, String number) {
        open(context, new Intent(context, PlayVideoCallActivity.class), number, "video");
    }

    private static void open(Context context, Intent intent, String number, String callType) {
        intent.putExtra("isinitiatior", true);
        intent.putExtra("sDstMobNu", number);
        intent.putExtra("callType", callType);
        // The platform refuses to start an activity from a service or application context without
        // a new task, so only those contexts get the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
