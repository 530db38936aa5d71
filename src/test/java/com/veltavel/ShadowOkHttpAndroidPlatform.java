package com.veltavel;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: on a device OkHttp 2.x reads the platform's trust manager out of the
 * platform's Conscrypt socket factory (it needs it once a CertificatePinner is set); the
 * Conscrypt that Robolectric runs keeps it under another package. This hands OkHttp the trust
 * manager of this JVM, whose trust store holds the replacement servers' certificate.
 */
@Implements(className = "com.squareup.okhttp.internal.Platform$Android", isInAndroidSdk = false)
public class ShadowOkHttpAndroidPlatform {

    /**
     * The socket factory is ignored; the trust manager always comes from this JVM, not from the
     * socket factory.
     */
    @Implementation
    public X509TrustManager trustManager(SSLSocketFactory sslSocketFactory) throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the JVM's default trust store.
        factory.init((KeyStore) null);
        // The default PKIX factory yields one trust manager, an X509TrustManager.
        return (X509TrustManager) factory.getTrustManagers()[0];
    }
}
