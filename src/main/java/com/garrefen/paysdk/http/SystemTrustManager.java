/*
 * Wraps the platform's default X509 trust manager so that TLS checks use the device's system
 * certificate store. The constructor initialises a TrustManagerFactory with a null KeyStore, which
 * selects the system store. It keeps the first X509TrustManager the factory offers and throws
 * KeyStoreException if there is none. Every check method then passes straight to that delegate.
 */
package com.garrefen.paysdk.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 使用系统默认证书库校验证书
 */
class SystemTrustManager implements X509TrustManager {
    final TlsSocketFactory socketFactory;
    private final X509TrustManager delegate;

    SystemTrustManager(TlsSocketFactory socketFactory) throws NoSuchAlgorithmException, KeyStoreException {
        this.socketFactory = socketFactory;
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        // The factory may return several managers; only the first X509 one is kept.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        if (found == null) {
            throw new KeyStoreException("No X509TrustManager available");
        }
        delegate = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        delegate.checkClientTrusted(certificates, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        // Throws CertificateException when the chain does not lead to a root the system trusts,
        // and that exception fails the handshake.
        delegate.checkServerTrusted(certificates, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
