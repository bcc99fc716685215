package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Objects;

/**
 * A push notification from the server. Its data: type ("1" daily report, "2" gallery picture,
 * "3"/"4" newsletter, "5" chat message), target (child or thread id) and info (report date,
 * picture id, newsletter id, or the chat message as JSON), plus title and body for display.
 */
public class ServerEvent implements Parcelable {
    private final String type;
    private final String target;
    private final String info;
    private final String title;
    private final String body;

    public ServerEvent(RemoteMessage message) {
        Map<String, String> data = message.getData();
        RemoteMessage.Notification notification = message.getNotification();
        type = data.get("type");
        target = data.get("target");
        info = data.get("info");
        title = notification != null && notification.getTitle() != null ? notification.getTitle() : data.get("title");
        body = notification != null && notification.getBody() != null ? notification.getBody() : data.get("body");
    }

    /** From the extras a tapped system-tray notification starts the launcher with. */
    public ServerEvent(Bundle extras) {
        type = extras.getString("type");
        target = extras.getString("target");
        info = extras.getString("info");
        title = extras.getString("title");
        body = extras.getString("body");
    }

    protected ServerEvent(Parcel in) {
        type = in.readString();
        target = in.readString();
        info = in.readString();
        title = in.readString();
        body = in.readString();
    }

    public String getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    public String getInfo() {
        return info;
    }

    /** For a gallery event, the child (album) id. */
    public String getChildId() {
        return target;
    }

    /** For a gallery event, the picture id. */
    public String getItemId() {
        return info;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    /** One notification per type and target: a newer event replaces the shown one. */
    public int getNotificationId() {
        return Objects.hash(type, target);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ServerEvent)) {
            return false;
        }
        ServerEvent event = (ServerEvent) other;
        return Objects.equals(type, event.type) && Objects.equals(target, event.target) && Objects.equals(info, event.info)
                && Objects.equals(title, event.title) && Objects.equals(body, event.body);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, target, info, title, body);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(type);
        out.writeString(target);
        out.writeString(info);
        out.writeString(title);
        out.writeString(body);
    }

    public static final Parcelable.Creator<ServerEvent> CREATOR = new Parcelable.Creator<ServerEvent>() {
        @Override
        public ServerEvent createFromParcel(Parcel in) {
            return new ServerEvent(in);
        }

        @Override
        public ServerEvent[] newArray(int size) {
            return new ServerEvent[size];
        }
    };
}
