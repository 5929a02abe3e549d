/*
 * Receives a positive or negative outcome, each with an object and a code.
 */
package app.callbacks;

public interface Callback {
    void onPositive(Object object, int code);
    void onNegative(Object object, int code);
}
