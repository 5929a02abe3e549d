/*
 * Body of the remote config fetch, with its fields keyed "data" and "time".
 */
package ir.garrofen.elaanplus;

final class RemoteConfigResponse {
    @com.google.gson.annotations.SerializedName("data")
    String data;

    @com.google.gson.annotations.SerializedName("time")
    int time;
}
