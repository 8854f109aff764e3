/*
 * Counts one tick on the UI thread, and on reaching maxTicks cancels the reposted timer,
 * decrements AppLogger.inCallCount with a floor of zero, stops callHelper and finishes the screen.
 * For example, a PSTN prompt ends on its 45th tick.
 */
package com.app.kothon.activity;

import app.dialer.AppLogger;

class CallTimeoutCheck implements Runnable {
    final CallRingTimer timer;
    CallTimeoutCheck(CallRingTimer callRingTimer)
    {
        timer = callRingTimer;
    }

    @Override
    public void run() {
        CallRingTimer ringTimer = timer;
        ringTimer.tickCount = ringTimer.tickCount + 1;

        if (timer.tickCount >= timer.outer.maxTicks)
        {
            // The timer reposts itself before queuing this check, so this removal is what cancels
            // the tick already waiting.
            timer.outer.timerHandler.removeCallbacks(timer.outer.timerTask);
            AppLogger.inCallCount = AppLogger.inCallCount - 1;
            if (AppLogger.inCallCount < 0)
                AppLogger.inCallCount = 0;

            timer.outer.callHelper.stop();
            timer.outer.finish();
            return;
        }
    }
}
