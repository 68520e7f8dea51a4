/*
 * Worker thread that drains a CacheLoadQueue's pending requests one at a time, starting a
 * CacheLoadTask for each and blocking on get() until it ends. It then sleeps on its own monitor
 * until enqueue() or restart() wakes it. It shares running, finished, pending and currentTask with
 * the queue, and sets finished when it leaves its loop.
 */
package com.cyvotia.app390133.cache.loader;

import com.cyvotia.app390133.error.ErrorReporter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

final class LoadQueueThread extends Thread {
    private CacheLoadQueue queue;

    public LoadQueueThread(CacheLoadQueue queue) {
        super("CacheableLoadDataTaskQueue");
        this.queue = queue;
    }

    @Override
    public final void run() {
        queue.running = true;
        queue.finished = false;
        while (queue.running) {
            while (!queue.pending.isEmpty()) {
                LoadRequest request = (LoadRequest) queue.pending.poll();
                // currentTask is published before execution so cancelCurrent() can cancel the load
                // this thread is waiting on.
                queue.currentTask = new CacheLoadTask();
                queue.currentTask.execute(request);

                try {
                    // Blocking here keeps loads strictly sequential; a cancellation or interrupt
                    // just ends the wait and the next entry is taken.
                    queue.currentTask.get();
                } catch ( InterruptedException e ) {
                } catch ( CancellationException e ) {
                } catch ( ExecutionException e ) {
                    ErrorReporter.logException(e);
                } catch ( Exception e ) {
                    ErrorReporter.logException(e);
                }
            }

            // running and the queue are checked again under the monitor that restart() and
            // enqueue() hold, so a stop or a request signalled before the wait is not missed.
            if (queue.running) {
                synchronized ( this ) {
                    if (queue.running && queue.pending.isEmpty()) {
                        try {
                            wait();
                        } catch ( InterruptedException e ) {
                        }
                    }
                }
            }
        }

        // LoadingCache.load checks this flag and restarts the queue when the worker has exited.
        queue.finished = true;
    }
}
