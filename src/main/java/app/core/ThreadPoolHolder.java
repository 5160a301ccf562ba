/*
 * Provides one lazily created shared holder: getInstance builds it in mode 0, and that constructor
 * nests a mode-1 holder as its lock, which starts a four-thread pool.
 */
package app.core;

import app.base.TimeFormatter;

import java.util.concurrent.Executors;

public final class ThreadPoolHolder extends TimeFormatter {

    public static volatile ThreadPoolHolder instance;
    public final Object lock;

    public ThreadPoolHolder(int mode) {
        super();

        switch (mode) {
            case 1:
                // Mode 1 owns the lock and starts the worker pool.
                lock = new Object();
                Executors.newFixedThreadPool(4, new WorkerThreadFactory());
                return;
            default:
                // Any other mode wraps a mode-1 instance.
                lock = new ThreadPoolHolder(1);
                return;
        }
    }

    public static ThreadPoolHolder getInstance() {
        if (instance != null) {
            return instance;
        }
        // The second null check under the class lock stops two racing threads from each building a
        // holder, and volatile makes the published instance visible fully built.
        synchronized (ThreadPoolHolder.class) {
            if (instance == null) {
                instance = new ThreadPoolHolder(0);
            }
        }
        return instance;
    }
}
