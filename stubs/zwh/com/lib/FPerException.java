// Stand-in for RxFingerPrinter's FPerException (not served here): why fingerprint authentication
// could not go on, as a code and a message. The code is either one of the constants below or an
// error code from FingerprintManager.AuthenticationCallback.onAuthenticationError.
package zwh.com.lib;

public class FPerException extends RuntimeException {

    public static final int CODE_UNSUPPORTED_API = -1;
    public static final int CODE_NO_HARDWARE = -2;
    public static final int CODE_NO_ENROLLED_FINGERPRINTS = -3;

    private final int code;

    public FPerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
