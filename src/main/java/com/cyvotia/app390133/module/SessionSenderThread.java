package com.cyvotia.app390133.module;

import android.content.Context;

import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.session.Session;

import java.io.File;

final class SessionSenderThread extends Thread {
    /**
     * Set from the start and cleared by halt(), so a halt before run() begins holds; checked
     * between sessions and again under the lock before waiting.
     */
    private volatile boolean running = true;
    private SessionModule owner;
    private Context context;

    public SessionSenderThread(SessionModule owner, Context context) {
        super("Session Sender");
        this.owner = owner;
        this.context = context;
    }


    @Override
    public void run() {
        while (running) {
            // Drains the queue one session at a time, so a halt takes effect between sessions.
            while (!owner.sessionStore.isEmpty() && running) {
                Session session = owner.sessionStore.poll();
                if (owner.sessionTracker != null) {
                    try {
                        LoggerModule.getLogger().info("Recording session " + session.getStartTimeMs());
                        // The session is already off the queue; when send() returns false, only
                        // its file is left.
                        if (owner.sessionTracker.send()) {
                            LoggerModule.getLogger().info("Destroying session " + session.getStartTimeMs());
                            File sessionFile = session.getFile(context);
                            if (sessionFile.exists()) {
                                sessionFile.delete();
                            }
                        }
                    } catch (Exception e) {
                        ErrorReporter.logWarning("Failed to record session", e);
                    }
                } else {
                    // Without a tracker, polled sessions are dropped from the queue with just a
                    // log line, and their files stay.
                    LoggerModule.getLogger().error("No transport for session recording");
                }
            }
            synchronized (this) {
                // Checking under the lock means a halt() or a session queued before this point
                // is seen here instead of being missed while waiting.
                if (running && owner.sessionStore.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    public synchronized void halt() {
        running = false;
        notifyAll();
    }

    /**
     * Call after adding to the queue so a waiting thread drains it.
     */
    public synchronized void wakeUp() {
        notifyAll();
    }

}
