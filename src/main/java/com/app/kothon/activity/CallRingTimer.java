/*
 * Ticks the call-again screen's timeout by reposting itself on the activity's timerHandler every
 * timerInterval ms and handing each tick's check to the UI thread; tickCount is the shared tick
 * counter.
 */
package com.app.kothon.activity;

class CallRingTimer implements Runnable {
    int tickCount;

    final CallAgainScreenActivity outer;

    CallRingTimer(CallAgainScreenActivity callAgainScreenActivity)
    {
        outer = callAgainScreenActivity;
        tickCount = 0;
    }


    @Override
    public void run() {
        outer.timerHandler.postDelayed(this, outer.timerInterval);
        outer.runOnUiThread(new CallTimeoutCheck(this));
    }
}
