/*
 * Builds one API client on the first createService call, caches it in apiClient and creates every
 * requested service from it. Each request is pinned to the API host's certificate and carries gzip
 * and JSON headers plus an Authorization token. Each request also has app_ver and lib_ver appended
 * as query parameters. Later calls reuse the cached client, so changes made here take effect only
 * on a fresh process.
 */
package ir.garrofen.elaanplus;

import okhttp3.OkHttpClient;
import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

final class ApiClientFactory {

    private static Retrofit apiClient = null;

    static <T> T createService(Class<T> serviceClass) {
        if (apiClient == null) {

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

            //Certificate Pinning
            CertificatePinner.Builder certificatePinBuilder = new CertificatePinner.Builder();
            certificatePinBuilder.add("service.example", "sha256/Y1YSeO2EzWynn3GI74P2T7cVtsjcwoCKS9ErQct4b2o=");
            clientBuilder.certificatePinner(certificatePinBuilder.build());

            //Header Interceptor
            Interceptor headerInterceptor = new Interceptor() {
                @Override
                public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
                    Request request = chain.request();
                    Request.Builder builder = request.newBuilder();
                    builder.header("Content-Encoding", "gzip, deflate");
                    builder.header("Accept", "application/json");
                    // The token is read on every request; an absent value sends "Token " followed
                    // by an empty string.
                    builder.header("Authorization", "Token " + MessageDispatcher.getMetaDataValue("GarrofenToken", ""));
                    return chain.proceed(builder.build());
                }
            };
            clientBuilder.addInterceptor(headerInterceptor);

            //Query parameter Interceptor
            Interceptor urlInterceptor = new Interceptor() {
                @Override
                public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
                    Request request = chain.request();
                    HttpUrl.Builder urlBuilder = request.url().newBuilder();
                    // With version code 42, the request URL gains app_ver=42 and lib_ver=1.
                    urlBuilder.addQueryParameter("app_ver", String.valueOf(AppInfo.getVersionCode()));
                    urlBuilder.addQueryParameter("lib_ver", "1");
                    HttpUrl url = urlBuilder.build();
                    Request.Builder builder = request.newBuilder();
                    builder.url(url);
                    return chain.proceed(builder.build());
                }
            };
            clientBuilder.addInterceptor(urlInterceptor);

            // All three time limits are set to 30 seconds. NO_PROXY makes requests go direct even
            // when a system proxy is configured.
            clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
            clientBuilder.readTimeout(30, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
            clientBuilder.proxy(Proxy.NO_PROXY);
            OkHttpClient httpClient = clientBuilder.build();

            // Meta-data GarrofenBaseUrl points the client at another server, e.g. one on this machine.
            apiClient = new Retrofit.Builder()
                    .baseUrl(MessageDispatcher.getMetaDataValue("GarrofenBaseUrl", "https://service.example/en/api/v1/"))
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return apiClient.create(serviceClass);
    }

}
