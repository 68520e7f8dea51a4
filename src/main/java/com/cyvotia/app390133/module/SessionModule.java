/*
 * On start, restores queued sessions, prepares a SessionSender and starts a daemon
 * SessionSenderThread. It then records a new started session on disk and in the queue and wakes
 * the thread. sessionStore and sessionTracker are package-private because the thread reads them
 * directly, so they are set before the thread starts.
 */
package com.cyvotia.app390133.module;

import android.content.Context;

import com.cyvotia.app390133.session.Sendable;
import com.cyvotia.app390133.session.Session;
import com.cyvotia.app390133.session.SessionQueue;
import com.cyvotia.app390133.session.api.SessionSender;

import java.io.IOException;

/**
 * Starts a new session, queues it, and runs the
 * {@link com.cyvotia.app390133.module.SessionSenderThread} that records queued sessions.
 */
public final class SessionModule extends ModuleBase {

    SessionQueue sessionStore;
    Sendable sessionTracker;
    private SessionSenderThread senderThread = null;

    @Override
    protected boolean initialize(Context context) throws IOException {
        sessionStore = new SessionQueue();
        sessionStore.loadSessions(context);
        SessionSender sender = new SessionSender();
        sender.prepare();
        this.sessionTracker = sender;

        // A thread from an earlier start is halted so only one drains the queue.
        if (senderThread != null) {
            senderThread.halt();
        }
        senderThread = new SessionSenderThread(this, context);
        senderThread.setDaemon(true);
        senderThread.start();

        Session session = new Session();
        session.markStarted();
        // The session is saved to a file before it is queued, so the thread finds that file to
        // delete after a successful send.
        session.saveToFile(context);
        sessionStore.add(session);
        // Wakes the thread in case it is already waiting on an empty queue.
        senderThread.wakeUp();

        return true;
    }

    @Override
    protected void release(Context context) {
        if (senderThread != null) {
            senderThread.halt();
            senderThread = null;
        }
    }

}
