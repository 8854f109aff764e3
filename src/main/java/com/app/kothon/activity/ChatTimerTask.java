/*
 * Repeating timer body. Each run first re-posts itself on the activity's timerHandler after
 * timerDelay, then hands a ChatTimerTick to the UI thread. seconds starts from
 * AppConstants.timerStartSeconds.
 */
package com.app.kothon.activity;

import app.dialer.AppConstants;

class ChatTimerTask implements Runnable {
    final ChatAdvancedActivity activity;
    int seconds;

    ChatTimerTask(ChatAdvancedActivity activity) {
        this.activity = activity;
        seconds = AppConstants.timerStartSeconds;
    }

    @Override
    public void run() {
        this.activity.timerHandler.postDelayed(this, this.activity.timerDelay);
        this.activity.runOnUiThread(new ChatTimerTick(this));
    }
}
