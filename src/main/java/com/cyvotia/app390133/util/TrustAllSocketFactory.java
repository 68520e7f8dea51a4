/*
 * Provides an Apache HTTP SSL socket factory that creates sockets from its own TLS context. It
 * runs the inherited hostname verifier on each layered socket. The context is initialised with
 * null key managers, trust managers and random source, so it uses the installed defaults.
 */
package com.cyvotia.app390133.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TrustAllSocketFactory extends SSLSocketFactory {
    private SSLContext sslContext = null;

    public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        // The truststore goes to the superclass, but both createSocket overrides use sslContext
        // instead of the superclass's context.
        super(truststore);
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, null, null);
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException {
        // Wraps an already connected socket in TLS for the given host. autoClose decides whether
        // closing the TLS socket also closes the underlying one.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
        try {
            // If verification throws, the new socket is closed, any close error is ignored, and
            // the original exception is rethrown, so no unverified socket is returned.
            getHostnameVerifier().verify(host, sslSocket);
        } catch (IOException e) {
            try {
                sslSocket.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        return sslSocket;
    }

    @Override
    public final Socket createSocket() throws IOException {
        // Returns an unconnected socket from the same TLS context for the caller to connect.
        return sslContext.getSocketFactory().createSocket();
    }
}
