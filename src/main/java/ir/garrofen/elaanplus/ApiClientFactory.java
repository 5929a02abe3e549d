/*
 * Builds one API client on the first createService call, caches it in apiClient and creates every
 * requested service from it. Each request is pinned to the API host's certificate and carries gzip
 * and JSON headers plus an Authorization token. Each request also has app_ver and lib_ver appended
 * as query parameters. Later calls reuse the cached client, so changes made here take effect only
 * on a fresh process.
 */
package ir.garrofen.elaanplus;

import f.F;
import f.h_2;
import f.B;
import f.J;
import f.N;
import f.A;

import i.L;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

final class ApiClientFactory {

    private static L apiClient = null;

    static <T> T createService(Class<T> serviceClass) {
        if (apiClient == null) {

            F.a_2 clientBuilder = new F.a_2();

            //Certificate Pinning
            h_2.a_2 certificatePinBuilder = new h_2.a_2();
            certificatePinBuilder.a("service.example", "sha256/Y1YSeO2EzWynn3GI74P2T7cVtsjcwoCKS9ErQct4b2o=");
            clientBuilder.a(certificatePinBuilder.a());

            //Header Interceptor
            B headerInterceptor = new B() {
                @Override
                public N intercept(@NonNull B.a_2 chain) throws IOException {
                    J request = chain.j();
                    J.a_2 builder = request.f();
                    builder.a("Content-Encoding", "gzip, deflate");
                    builder.a("Accept", "application/json");
                    // The token is read on every request; an absent value sends "Token " followed
                    // by an empty string.
                    builder.a("Authorization", "Token " + MessageDispatcher.getMetaDataValue("GarrofenToken", ""));
                    return chain.a(builder.a());
                }
            };
            clientBuilder.a(headerInterceptor);

            //Query parameter Interceptor
            B urlInterceptor = new B() {
                @Override
                public N intercept(@NonNull B.a_2 chain) throws IOException {
                    J request = chain.j();
                    A.a_2 urlBuilder = request.g().i();
                    // With version code 42, the request URL gains app_ver=42 and lib_ver=1.
                    urlBuilder.b("app_ver", String.valueOf(AppInfo.getVersionCode()));
                    urlBuilder.b("lib_ver", "1");
                    A url = urlBuilder.a();
                    J.a_2 builder = request.f();
                    builder.a(url);
                    return chain.a(builder.a());
                }
            };
            clientBuilder.a(urlInterceptor);

            // All three time limits are set to 30 seconds. NO_PROXY makes requests go direct even
            // when a system proxy is configured.
            clientBuilder.b(30, TimeUnit.SECONDS);
            clientBuilder.c(30, TimeUnit.SECONDS);
            clientBuilder.a(30, TimeUnit.SECONDS);
            clientBuilder.a(Proxy.NO_PROXY);
            F httpClient = clientBuilder.a();

            apiClient = new L.a_2()
                    .a("https://service.example/en/api/v1/")
                    .a(httpClient)
                    .a(i.a.a.a_2.a())
                    .a();
        }

        return apiClient.a(serviceClass);
    }

}
