/*
 * Declares the remote config request, whose path is filled with the app's package name.
 */
package ir.garrofen.elaanplus;

interface RemoteConfigService {
    @retrofit2.http.GET("remote/config/application/{packageName}/")
    retrofit2.Call<RemoteConfigResponse> fetchRemoteConfig(@retrofit2.http.Path("packageName") String packageName);
}
