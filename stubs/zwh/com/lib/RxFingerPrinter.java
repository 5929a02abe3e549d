// Stand-in for RxFingerPrinter (not served here): authenticates through FingerprintManager and
// reports on an RxJava 1 subject: true for a recognised finger (then the subject completes), false
// for a finger that was not recognised, and onError with an FPerException when authentication
// cannot start or ends with an error.
package zwh.com.lib;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class RxFingerPrinter {

    /** The signal of the running authentication; cancelling it ends the authentication. */
    public CancellationSignal mCancellationSignal;

    private final Context context;
    private final Map<String, CompositeSubscription> subscriptions = new HashMap<>();

    public RxFingerPrinter(Context context) {
        this.context = context;
    }

    /**
     * Starts an authentication. An error found before it starts is delivered on the main looper,
     * so that a subscriber attached right after this call still receives it.
     */
    public PublishSubject<Boolean> begin() {
        final PublishSubject<Boolean> subject = PublishSubject.create();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            postError(subject, new FPerException(FPerException.CODE_UNSUPPORTED_API,
                    "fingerprint authentication needs Android 6.0"));
            return subject;
        }
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager == null || !manager.isHardwareDetected()) {
            postError(subject, new FPerException(FPerException.CODE_NO_HARDWARE,
                    "this device has no fingerprint sensor"));
            return subject;
        }
        if (!manager.hasEnrolledFingerprints()) {
            postError(subject, new FPerException(FPerException.CODE_NO_ENROLLED_FINGERPRINTS,
                    "no fingerprint is enrolled"));
            return subject;
        }
        mCancellationSignal = new CancellationSignal();
        manager.authenticate(null, mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                subject.onNext(true);
                subject.onCompleted();
            }

            @Override
            public void onAuthenticationFailed() {
                subject.onNext(false);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                subject.onError(new FPerException(errorCode, String.valueOf(errString)));
            }
        }, null);
        return subject;
    }

    /** Keeps the subscription under the name of the key's class, to be ended by unSubscribe. */
    public void addSubscription(Object key, Subscription subscription) {
        String name = keyName(key);
        CompositeSubscription group = subscriptions.get(name);
        if (group == null) {
            group = new CompositeSubscription();
            subscriptions.put(name, group);
        }
        group.add(subscription);
    }

    /** Ends the subscriptions kept under the name of the key's class. */
    public void unSubscribe(Object key) {
        CompositeSubscription group = subscriptions.remove(keyName(key));
        if (group != null) {
            group.unsubscribe();
        }
    }

    /** A null key (no current activity, say) gets a name of its own instead of failing. */
    private static String keyName(Object key) {
        return key != null ? key.getClass().getName() : "";
    }

    private static void postError(final PublishSubject<Boolean> subject, final FPerException error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                subject.onError(error);
            }
        });
    }
}
