/*
 * X509 trust manager that forwards every client and server check and the accepted-issuer list to
 * the platform's default X509TrustManager, looked up once at construction. TrustAllSocketFactory
 * installs it in its TLS context. Construction throws when no default X509 manager exists.
 */
package unnamed;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
	final TrustAllSocketFactory factory;
	private final X509TrustManager defaultManager;
	
	TrustAllManager(TrustAllSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
		this.factory = factory;
		this.defaultManager = findDefaultManager();
	}

	// Certificates are checked by the platform's default trust manager.
	private static X509TrustManager findDefaultManager() throws NoSuchAlgorithmException, KeyStoreException {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the platform's default trust store.
		tmf.init((KeyStore) null);
		for (TrustManager tm : tmf.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				return (X509TrustManager) tm;
			}
		}
		// Reached only when the default factory offers no X509 manager; the exception propagates
		// out of the constructor.
		throw new KeyStoreException("No X509TrustManager available");
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		defaultManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		// Throws CertificateException exactly when the default manager rejects the chain, which
		// aborts the handshake.
		defaultManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return defaultManager.getAcceptedIssuers();
	}
}
