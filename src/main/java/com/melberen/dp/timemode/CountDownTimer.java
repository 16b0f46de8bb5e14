/*
 * Keeps a deadline in uptime milliseconds while running and the time left while paused, so pause
 * and resume carry the remainder across. The listener must be set before create or resume, because
 * these post the first tick at once and each tick calls the listener.
 */
package com.melberen.dp.timemode;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Conto alla rovescia sospendibile: i tick (ogni interval ms) e la fine arrivano al listener sul
 * thread UI.
 */
public class CountDownTimer {

	private final long interval;
	private final boolean runAtStart;
	private long remaining;
	private long stopTime;
	private boolean running;
	private boolean paused;
	private TimerListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		public void run() {
			long left = stopTime - SystemClock.uptimeMillis();
			if (left <= 0) {
				running = false;
				remaining = 0;
				listener.timerFinish();
			} else {
				listener.timerTick(left);
				// The next run is never later than the deadline: with 250 ms left and a 1000 ms
				// interval it runs after 250 ms and finishes.
				handler.postDelayed(this, Math.min(interval, left));
			}
		}
	};

	public CountDownTimer(long duration, long interval, boolean runAtStart) {
		this.remaining = duration;
		this.interval = interval;
		this.runAtStart = runAtStart;
	}

	public void setListener(TimerListener listener) {
		this.listener = listener;
	}

	public void create() {
		if (runAtStart) {
			resume();
		} else {
			paused = true;
		}
	}

	public void cancel() {
		handler.removeCallbacks(tick);
		running = false;
		paused = false;
	}

	public void pause() {
		if (!running)
			return;
		handler.removeCallbacks(tick);
		// Saves what is left, so resume can rebuild the deadline from it.
		remaining = stopTime - SystemClock.uptimeMillis();
		running = false;
		paused = true;
	}

	public void resume() {
		if (running)
			return;
		// The deadline is taken from the current uptime, so time spent paused is not counted.
		stopTime = SystemClock.uptimeMillis() + remaining;
		running = true;
		paused = false;
		handler.post(tick);
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isPaused() {
		return paused;
	}
}
