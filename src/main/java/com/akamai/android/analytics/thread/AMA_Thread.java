package com.akamai.android.analytics.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Pair;

import com.akamai.android.analytics.sdkutils.AMA_Logger;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A worker thread with its own looper. Tasks run one at a time in the order posted. Tasks posted
 * before start() are kept and handed to the looper once it exists. When the looper ends, the
 * listener is told on this thread.
 */
public class AMA_Thread extends HandlerThread {

    private final AMA_ThreadEventListener listener;
    private final AMA_Logger akamaiLogger;
    /**
     * Null until start() has the looper.
     */
    private Handler handler;
    /**
     * Tasks and their delays posted before start().
     */
    private final ArrayList<Pair<Runnable, Long>> pendingTasks = new ArrayList<>();

    public AMA_Thread(AMA_ThreadEventListener listener, String name, AMA_Logger logger) {
        super(name);
        this.listener = listener;
        this.akamaiLogger = logger;
    }

    /**
     * Starts the thread and waits for its looper, which takes only as long as the thread needs to
     * prepare it.
     */
    @Override
    public synchronized void start() {
        super.start();
        handler = new Handler(getLooper());
        for (Pair<Runnable, Long> task : pendingTasks) {
            postDelayed(task.first, task.second);
        }
        pendingTasks.clear();
    }

    public void triggerEventOnThread(Runnable task) {
        postDelayed(task, 0);
    }

    /**
     * A task posted after the thread has stopped is dropped and logged.
     */
    public synchronized void postDelayed(Runnable task, long delayMillis) {
        if (handler == null) {
            pendingTasks.add(new Pair<>(task, delayMillis));
        } else if (!handler.postDelayed(task, delayMillis)) {
            akamaiLogger.debug(getName() + " has stopped, a task was dropped");
        }
    }

    public synchronized void removeCallbacks(Runnable task) {
        if (handler != null) {
            handler.removeCallbacks(task);
            return;
        }
        for (Iterator<Pair<Runnable, Long>> it = pendingTasks.iterator(); it.hasNext(); ) {
            if (it.next().first == task) {
                it.remove();
            }
        }
    }

    /**
     * Stops the thread once the tasks already due have run; delayed tasks are dropped.
     */
    public void requestStop() {
        quitSafely();
    }

    @Override
    public void run() {
        super.run();
        if (listener != null) {
            listener.handleThreadUpdateCallback();
        }
    }
}
