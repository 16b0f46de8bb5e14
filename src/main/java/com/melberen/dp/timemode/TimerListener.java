/*
 * Callbacks a countdown timer uses to report ticks and completion.
 */
package com.melberen.dp.timemode;

public interface TimerListener {
    void timerTick(long millisUntilFinished);
    void timerFinish();
}
