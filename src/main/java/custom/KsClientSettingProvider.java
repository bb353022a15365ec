/*
 * Supplies TLS settings for a client connection: a hostname verifier that accepts only HOST_NAME
 * and a null trust-manager array.
 */
package custom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

public class KsClientSettingProvider {

    private static final String HOST_NAME = "www.shop.example";

    /**
     * 接続先のホスト名だけを許可するHostnameVerifierを返す.
     *
     * @return HOST_NAMEのときだけtrueを返すHostnameVerifierインスタンス
     */
    public static HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Both checks must pass: an exact host match and the platform default verifier's
                // check for the session.
                return HOST_NAME.equals(hostname)
                        && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }

    /**
     * @return 独自のTrustManagerは使わないため、nullを返す
     */
    public static TrustManager[] getTrustManagers() {
        return null;
    }

}
