/*
 * Implements an X509 trust manager whose client and server checks return without throwing, so no
 * certificate chain is rejected, and which reports no accepted issuers.
 */
package com.cyvotia.app390133.util;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
    private TrustAllSocketFactory socketFactory;
    
    TrustAllManager(TrustAllSocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }
    
    public void checkClientTrusted(X509Certificate[] cert, String authType) {
    } 

    public void checkServerTrusted(X509Certificate[] cert, String authType) {
    }

    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
