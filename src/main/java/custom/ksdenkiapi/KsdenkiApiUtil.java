package custom.ksdenkiapi;

import androidx.annotation.Nullable;

import com.garvafen.custom.ksdenkiapi.GarvafenApi;
import com.garvafen.custom.ksdenkiapi.result.GarvafenApiEcidCheckResult;
import com.seldedex.ma2.util.network.NetworkUtil;

import custom.GarvaFenConst;
import custom.KsClientSettingProvider;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * The shop's API (GarvaFenConst.API_BASE_URL): the ECID check, whose XML reply carries the result
 * code, the echoed tokenID and the member number.
 */
public class KsdenkiApiUtil {

    private static final String USER_AGENT = "AnpassApp/2.0.5";

    private static GarvafenApi getRestAdapter() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(GarvafenApi.CONNECT_TIMEOUT_VALUE, TimeUnit.MILLISECONDS)
                .readTimeout(GarvafenApi.CONNECT_DATA_GET_TIMEOUT_VALUE, TimeUnit.MILLISECONDS)
                .hostnameVerifier(KsClientSettingProvider.getHostnameVerifier())
                .addInterceptor(NetworkUtil.INSTANCE.getApiServerInterceptor())
                .build();
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(GarvaFenConst.API_BASE_URL)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build()
                .create(GarvafenApi.class);
    }

    /**
     * ECIDチェックAPI実行. The request runs on a new thread; both callbacks come on the main thread.
     *
     * @return the request, for the caller to dispose; null when a callback is missing.
     */
    @Nullable
    public static Disposable execEcidCheck(String anpassKeyNo,
                                           String ecId,
                                           String tokenId,
                                           Consumer<GarvafenApiEcidCheckResult> consumer,
                                           Consumer<Throwable> onError) {
        if (consumer == null || onError == null) {
            return null;
        }
        return getRestAdapter()
                .ecidCheck(anpassKeyNo, ecId, tokenId, USER_AGENT)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, onError);
    }
}
