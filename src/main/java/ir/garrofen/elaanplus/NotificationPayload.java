/*
 * The notification part (title and body) of a received message, carried to the message job.
 */
package ir.garrofen.elaanplus;

import android.os.Parcel;
import android.os.Parcelable;

public final class NotificationPayload implements Parcelable {
    final String title;
    final String body;

    NotificationPayload(String title, String body) {
        this.title = title;
        this.body = body;
    }

    private NotificationPayload(Parcel in) {
        title = in.readString();
        body = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(body);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationPayload> CREATOR = new Creator<NotificationPayload>() {
        @Override
        public NotificationPayload createFromParcel(Parcel in) {
            return new NotificationPayload(in);
        }

        @Override
        public NotificationPayload[] newArray(int size) {
            return new NotificationPayload[size];
        }
    };
}
