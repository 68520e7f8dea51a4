package com.cyvotia.app390133.cache.loader;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Serial queue of LoadRequests, served by a single daemon LoadQueueThread.
 */
public final class CacheLoadQueue {
    private LoadQueueThread worker;
    /**
     * The worker thread waits on itself while the queue is empty. enqueue() adds an entry
     * and notifies the worker, which runs each task and waits for it before polling the next one.
     */
    CacheLoadTask currentTask;
    boolean running = false;
    boolean finished = false;

    ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();

    /**
     * Locks and notifies the worker, which is the monitor the worker waits on. restart() must have
     * run first, since worker starts out null.
     */
    public final boolean enqueue(LoadRequest request) {
        synchronized ( worker ) {
            boolean result = pending.add(request);
            worker.notifyAll();
            return result;
        }
    }

    /**
     * Stops a running worker by clearing running, dropping pending requests and cancelling the
     * current task. It then always starts a fresh worker, which sets running itself.
     */
    public final void restart() {
        if (running) {
            synchronized ( worker ) {
                running = false;
                pending.clear();
                cancelCurrent();
                worker.notifyAll();
            }
        }

        worker = new LoadQueueThread(this);
        worker.setDaemon(true);
        worker.start();
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void cancelCurrent() {
        if (currentTask != null) {
            currentTask.cancel(true);
        }
    }
}
