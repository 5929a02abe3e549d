/*
 * Body of the remote config fetch, with its fields keyed "data" and "time".
 */
package ir.garrofen.elaanplus;

final class RemoteConfigResponse {
    @b.c.a.a.c_2("data")
    String data;

    @b.c.a.a.c_2("time")
    int time;
}
