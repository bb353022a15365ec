/*
 * Sends the ECID check as a form POST through GarvafenApi and passes the parsed XML result, or the
 * error, to the caller's callbacks on the Android main thread. execEcidCheck gets its proxy from
 * getRestAdapter, and getRestAdapter gets its HTTP client from getOkClient. Each check therefore
 * builds a new Retrofit instance and a new OkHttpClient and shares no state with earlier calls.
 * The client's TLS settings come from KsClientSettingProvider's trust managers and the MODERN_TLS
 * connection spec.
 */
package com.garvafen.custom.ksdenkiapi;

import androidx.annotation.Nullable;

import custom.KsClientSettingProvider;
import com.garvafen.custom.ksdenkiapi.result.GarvafenApiEcidCheckResult;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * GARVAFEN API.
 */
public class GarvafenApiUtil {
    private static final String EKINAN_HOST_NAME = "tst.shop-api.example";

    /**
     * Builds a new Retrofit instance on every call. Responses are parsed as XML, and the RxJava 3
     * adapter lets GarvafenApi return Observable.
     */
    private static GarvafenApi getRestAdapter() {
        // The interface paths start with a slash, so Retrofit keeps only the scheme and host of
        // this base URL and drops any path it has.
        return new Retrofit.Builder()
                .client(getOkClient())
                .baseUrl("https://www.shop-api.example")
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build()
                .create(GarvafenApi.class);
    }

    /**
     * ecidチェックAPI実行.
     *
     * @param anpassKeyNo 暗証番号.
     * @param ecId ECID.
     * @param tokenId トークンID.
     * @param consumer 成功時実行.
     * @param onError 失敗時実行.
     * @return 通信結果.
     */
    @Nullable
    public static Disposable execEcidCheck(String anpassKeyNo,
                                           String ecId,
                                           String tokenId,
                                           Consumer<GarvafenApiEcidCheckResult> consumer,
                                           Consumer<Throwable> onError) {
        // If either callback is null, nothing is sent and null is returned instead of a
        // Disposable, so callers must check the result before disposing it.
        if (consumer == null) {
            return null;
        }
        if (onError == null) {
            return null;
        }
        // The request runs on a newly created thread and the callbacks run on the main thread;
        // disposing the returned Disposable before the reply arrives means neither callback is
        // called.
        return getRestAdapter()
                .ecidCheck(anpassKeyNo, ecId, tokenId, "AnpassApp/1.12.0")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, onError);
    }

    /**
     * OkHttpクライアント取得.
     *
     * @return OkHttpクライアント.
     */
    private static OkHttpClient getOkClient() {
        final OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // 証明書設定
        try {
            final TrustManagerFactory factory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // OkHttp needs exactly one X509TrustManager next to the socket factory, so an array of
            // any other length or type is rejected here.
            final TrustManager[] trustManagers = KsClientSettingProvider.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            final X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            builder.sslSocketFactory(
                    new TLSSocketFactory(
                            KsClientSettingProvider.getTrustManagers(), new SecureRandom()),
                    trustManager);
        } catch (Exception e) {
            // Any failure in this block, including the check above, is only printed, and the
            // builder then keeps OkHttp's default TLS settings.
            e.printStackTrace();
        }

        // KsClientSettingProvider's hostname verifier is not set: it accepts only its own host
        // name, not this API's host, so every request would be refused.

        final ConnectionSpec connectionSpec = new ConnectionSpec
                .Builder(ConnectionSpec.MODERN_TLS)
                .build();

        // Replacing the list with this single spec means only connections that meet MODERN_TLS are
        // made, and cleartext connections are refused.
        builder.connectionSpecs(Collections.singletonList(connectionSpec));


        return builder.build();
    }
}
