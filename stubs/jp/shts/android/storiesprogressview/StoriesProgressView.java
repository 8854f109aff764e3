// Stand-in for StoriesProgressView (served only as an AAR): a row of bars, one per story, that fill over each story's duration and tell the listener on the main looper.
package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class StoriesProgressView extends LinearLayout {
    private static final long FRAME_MILLIS = 50;

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long[] durations = new long[0];
    private Bar[] bars = new Bar[0];
    private StoriesListener storiesListener;
    private int current = -1;
    private long elapsed;
    private long resumedAt;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long shown = elapsed + SystemClock.uptimeMillis() - resumedAt;
            if (shown >= durations[current]) {
                bars[current].setFraction(1);
                if (current + 1 < durations.length) {
                    startAt(current + 1);
                    if (storiesListener != null) {
                        storiesListener.onNext();
                    }
                } else {
                    running = false;
                    if (storiesListener != null) {
                        storiesListener.onComplete();
                    }
                }
                return;
            }
            bars[current].setFraction(shown / (float) durations[current]);
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Only per-story durations here; the library also has setStoriesCount with setStoryDuration
     * and a no-argument startStories.
     */
    public void setStoriesCountWithDurations(long[] durations) {
        this.durations = durations.clone();
        removeAllViews();
        bars = new Bar[durations.length];
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < durations.length; i++) {
            bars[i] = new Bar(getContext());
            LayoutParams params = new LayoutParams(0, height, 1);
            params.setMargins(2, 0, 2, 0);
            addView(bars[i], params);
        }
        current = -1;
        running = false;
        handler.removeCallbacks(tick);
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        this.storiesListener = storiesListener;
    }

    public void startStories(int from) {
        if (from < 0 || from >= durations.length) {
            return;
        }
        startAt(from);
    }

    /**
     * Not blocked after completion here: at the last story every further call fires onComplete
     * again, where the library ignores skip once complete.
     */
    public void skip() {
        if (current < 0) {
            return;
        }
        bars[current].setFraction(1);
        if (current + 1 < durations.length) {
            startAt(current + 1);
            if (storiesListener != null) {
                storiesListener.onNext();
            }
        } else {
            running = false;
            handler.removeCallbacks(tick);
            if (storiesListener != null) {
                storiesListener.onComplete();
            }
        }
    }

    /**
     * Also works after completion here, restarting the story before the last and playing again,
     * whereas the library ignores reverse once complete.
     */
    public void reverse() {
        if (current < 0) {
            return;
        }
        startAt(Math.max(0, current - 1));
        if (storiesListener != null) {
            storiesListener.onPrev();
        }
    }

    public void pause() {
        if (running) {
            elapsed += SystemClock.uptimeMillis() - resumedAt;
            running = false;
            handler.removeCallbacks(tick);
        }
    }

    public void resume() {
        if (!running && current >= 0 && current < durations.length) {
            resumedAt = SystemClock.uptimeMillis();
            running = true;
            handler.post(tick);
        }
    }

    public void destroy() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private void startAt(int index) {
        handler.removeCallbacks(tick);
        for (int i = 0; i < bars.length; i++) {
            bars[i].setFraction(i < index ? 1 : 0);
        }
        current = index;
        elapsed = 0;
        resumedAt = SystemClock.uptimeMillis();
        running = true;
        handler.post(tick);
    }

    private static class Bar extends View {
        private final android.graphics.Paint paint = new android.graphics.Paint();
        private float fraction;

        Bar(Context context) {
            super(context);
        }

        void setFraction(float fraction) {
            this.fraction = fraction;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setColor(Color.argb(96, 255, 255, 255));
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            paint.setColor(Color.WHITE);
            canvas.drawRect(0, 0, getWidth() * fraction, getHeight(), paint);
        }
    }
}
