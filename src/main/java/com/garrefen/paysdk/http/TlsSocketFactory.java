/*
 * Adapts Apache's SSLSocketFactory so that HttpRequester's https sockets come from a TLS
 * SSLContext backed by SystemTrustManager, not from the key store passed to the super constructor.
 * Both createSocket overloads delegate to that context's socket factory. The second one layers TLS
 * over a socket that is already connected.
 */
package com.garrefen.paysdk.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

class TlsSocketFactory extends SSLSocketFactory {
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TlsSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);

        TrustManager tm = new SystemTrustManager(this);
        // Null key managers mean no client certificate is offered, and null randomness lets the
        // platform pick its default source.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }
}
