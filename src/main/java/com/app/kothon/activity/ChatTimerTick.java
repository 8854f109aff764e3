/*
 * Runs on the UI thread once per ChatTimerTask run, reading and incrementing the seconds counter
 * held on that task and writing the result to the activity's timerText.
 */
package com.app.kothon.activity;

// Advances the elapsed-seconds counter and shows it as mm:ss
class ChatTimerTick implements Runnable {
    final ChatTimerTask timerTask;

    ChatTimerTick(ChatTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        // The value shown is the one before the increment. For example, 125 gives mins 2 and sec
        // 5, shown as "02:05", and the counter becomes 126.
        int seconds = timerTask.seconds;
        timerTask.seconds++;
        int mins = seconds / 60;
        int sec = seconds % 60;
        String minutes;
        String second;
        // Minutes are not capped or wrapped into hours, so 6000 seconds shows as "100:00".
        if (mins < 10) {
            minutes = "0" + String.valueOf(mins);
        } else {
            minutes = String.valueOf(mins);
        }
        if (sec < 10) {
            second = "0" + String.valueOf(sec);
        } else {
            second = String.valueOf(sec);
        }
        timerTask.activity.timerText.setText(minutes + ":" + second);
    }
}
