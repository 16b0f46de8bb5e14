package com.melberen.dp.game;

import android.annotation.SuppressLint;
import android.os.SystemClock;

/**
 * Fixed-step loop: world updates at 40 ticks per second, drawing as often as possible in between.
 */
public class GameLoop extends Thread {
    
    private final int TICKS_PER_SECOND = 40;
    /**
     * 1000 / 40 gives 25 ms per tick.
     */
    private final int SKIP_TICKS = 1000 / TICKS_PER_SECOND;
    private final int MAX_FRAMESKIP = 10;
    private WorldModel wm;
    private volatile boolean stopped = false;
    private volatile boolean paused = false;
    private Object lock = new Object();

    public void setStop() {
        // stopped is set before paused, so a thread that leaves the inner loop on paused sees
        // stopped; the notify wakes a thread parked in wait.
        this.stopped = true;
        this.paused = true;
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }

    public GameLoop(WorldModel wm) {
        this.wm = wm;
    }

    public void loopResume() {
        this.paused = false;
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }

    public void loopPause() {
        this.paused = true;
    }

    @SuppressLint("WrongCall")
    @Override
    public void run() {
        
        while (!this.stopped) {

            // Resets the tick clock after each pause so paused time is not caught up.
            long nextTick = SystemClock.uptimeMillis();

            while (!this.paused) {

                int loops = 0;

                // Catch up on missed ticks, but skip at most MAX_FRAMESKIP updates before drawing
                while (!this.stopped && SystemClock.uptimeMillis() > nextTick && loops < MAX_FRAMESKIP) {

                    wm.updateWorld();

                    nextTick += SKIP_TICKS;
                    loops++;
                }

                if (!this.stopped) {

                    wm.displayWorld();
                }
            }

            // Parks here while paused and not stopped, until loopResume or setStop calls notifyAll.
            if (!this.stopped) {

                synchronized (this.lock) {

                    try {
                        while (this.paused && !this.stopped) {
                            this.lock.wait();
                        }
                    } catch (InterruptedException e) {

                        // Restores the interrupt flag before leaving the thread.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }

        wm = null;
    }

    public WorldModel getWm() {
        return wm;
    }
}
