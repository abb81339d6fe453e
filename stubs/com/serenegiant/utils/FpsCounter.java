package com.serenegiant.utils;

/**
 * Stand-in for libcommon's FpsCounter (the author's own Maven repository, not served here): counts
 * frames and gives the rate since the last update and since the last reset.
 */
public class FpsCounter {
    private int count, countAtUpdate;
    private long resetTime, updateTime;
    private float fps, totalFps;

    public FpsCounter() {
        reset();
    }

    public synchronized void reset() {
        count = countAtUpdate = 0;
        resetTime = updateTime = System.nanoTime();
        fps = totalFps = 0;
    }

    public synchronized void count() {
        count++;
    }

    public synchronized void update() {
        long now = System.nanoTime();
        if (now > updateTime) fps = (count - countAtUpdate) * 1e9f / (now - updateTime);
        if (now > resetTime) totalFps = count * 1e9f / (now - resetTime);
        countAtUpdate = count;
        updateTime = now;
    }

    public synchronized float getFps() {
        return fps;
    }

    public synchronized float getTotalFps() {
        return totalFps;
    }
}
