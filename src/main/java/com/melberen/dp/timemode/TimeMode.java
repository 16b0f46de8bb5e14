/*
 * Gives Time Mode a shuffled order of level numbers and a countdown timer. The constructor fills
 * the array with 0 to max minus one. start reshuffles that array, resets the cursor and creates
 * the timer. next walks the order, and toggle and stop drive the timer, so start must be called
 * first.
 */
package com.melberen.dp.timemode;

import com.melberen.dp.constants.Constants;
import com.melberen.dp.managers.DataManager;

import java.util.Random;

/**
 * Contains Time Mode status
 * Levels are randomly shuffled and unique
 */
public class TimeMode {

    private int timeModeLevelsCurrentIndex;
    private Integer[] timeModeLevels;
    private CountDownTimer cdTimer;

    public TimeMode(){
        timeModeLevels = new Integer[DataManager.getInstance().getMaxTimeModeLevels()];
        for(int k=0;k<timeModeLevels.length;k++)
            timeModeLevels[k] = k;
    }

    public void start(TimerListener listener, int duration){
        // Set to -1 so that the first next() call moves to index 0 and returns the first shuffled
        // level.
        timeModeLevelsCurrentIndex = -1;
        shuffleArray(timeModeLevels);

        cdTimer = new CountDownTimer(duration, Constants.TIMER_INTERVAL, Constants.TIMER_RUNATSTART);
        cdTimer.setListener(listener);
        cdTimer.create();
    }

    public void shuffleArray(Integer[] ar)
    {
        int n = ar.length;
        Random rnd = new Random();
        rnd.nextInt();
        for (int i = 0; i < n; i++)
        {
            // Picks a slot from i to n-1 and swaps it into place, so each ordering is possible.
            // For example, with n=3 and i=1, num is 1 or 2.
            int num = rnd.nextInt(n-i)+i;
            int a = ar[i];
            ar[i] = ar[num];
            ar[num] = a;
        }
    }

    public void stop(){
        cdTimer.cancel();
        cdTimer = null;
    }

    public void toggle(){
        if(cdTimer.isRunning())
            cdTimer.pause();
        else
            cdTimer.resume();
    }

    public void toggle(boolean pause){
        if(pause && cdTimer.isRunning())
            cdTimer.pause();
        else if(!pause && cdTimer.isPaused())
            cdTimer.resume();
    }

    public int next(){
        timeModeLevelsCurrentIndex++;
        if(timeModeLevelsCurrentIndex<timeModeLevels.length)
            return timeModeLevels[timeModeLevelsCurrentIndex];
        // After the last level it wraps to index 0 and reuses the same order without reshuffling.
        timeModeLevelsCurrentIndex = 0;
        return timeModeLevels[timeModeLevelsCurrentIndex];
    }

    public int getTimeModeLevelsCurrentIndex() {
        return timeModeLevelsCurrentIndex;
    }
}
