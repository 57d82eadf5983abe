package com.gartemex.jingle.common.util;

import android.os.Handler;
import android.os.Message;

/**
 * @Description: CountDownTimer类
 */

public abstract class CountDownTimer2 {

    /**
     * Duration of the countdown in millis.
     */
    private final long millisInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long countDownInterval;

    /**
     * Wall-clock time at which onFinish() fires, reset by each start().
     */
    private long stopTimeInFuture;

    /**
     * boolean representing if the timer was cancelled
     */
    private boolean cancelled = false;

    /**
     * boolean representing if the timer was paused
     */
    private boolean paused = false;

    /**
     * @param millisInFuture    The number of millis in the future from the call to
     *                          {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        cancelled = true;
        // Only messages with what 1 are ever posted, so this drops any pending tick.
        handler.removeMessages(1);
    }

    /**
     * Start the countdown.
     */
    public final synchronized void start() {
        startTimer(millisInFuture);
    }
    /**
     * A non-positive duration calls onFinish() at once on the calling thread, with no tick.
     */
    private synchronized CountDownTimer2 startTimer(long millisInFuture) {
        cancelled = false;
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        long now = System.currentTimeMillis();
        stopTimeInFuture = now + millisInFuture;
        // The first message carries the start time, so the first tick reports the full duration
        // left.
        handler.sendMessage(handler.obtainMessage(1, now));
        return this;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    /**
     * Created without a Looper, so it binds to the thread that constructs the timer. That thread
     * needs a Looper and runs every callback.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            synchronized(CountDownTimer2.this) {
                if (cancelled || paused) {
                    return;
                }
                long msgTime;
                if(msg.obj == null) {
                    msgTime = System.currentTimeMillis();
                } else {
                    msgTime = (long) msg.obj;
                }
                final long millisLeft = stopTimeInFuture - msgTime;

                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    // With a 1000 ms interval, a 300 ms onTick gives a 700 ms delay. A 2500 ms
                    // onTick gives -1500, which the loop below raises to 500.
                    long lastTickStart = System.currentTimeMillis();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownInterval - System.currentTimeMillis();

                    // special case: user's onTick took more than countDownInterval to
                    // complete, skip to next interval
                    while (delay < 0) delay += countDownInterval;

                    // The next message carries no time, so millisLeft is measured from its
                    // delivery.
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };
}
