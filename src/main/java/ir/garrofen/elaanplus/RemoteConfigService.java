/*
 * Declares the remote config request, whose path is filled with the app's package name.
 */
package ir.garrofen.elaanplus;

interface RemoteConfigService {
    @i.b.d_2("remote/config/application/{packageName}/")
    i.b_2<RemoteConfigResponse> fetchRemoteConfig(@i.b.o("packageName") String packageName);
}
