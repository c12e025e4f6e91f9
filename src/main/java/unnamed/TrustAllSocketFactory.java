/*
 * Apache HttpClient SSL socket factory whose two createSocket overrides draw sockets from its own
 * TLS SSLContext, set up with TrustAllManager and no key managers.
 */
package unnamed;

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

public class TrustAllSocketFactory extends SSLSocketFactory {
	/**
	 * Field initializers run after super(truststore) and before the constructor body, so
	 * sslContext exists when init() runs; getInstance failing is why the constructor declares
	 * NoSuchAlgorithmException.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");  
	public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(truststore);  
		TrustManager tm = new TrustAllManager(this);  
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
