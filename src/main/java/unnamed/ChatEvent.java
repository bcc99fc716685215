/*
 * Builds chat messages from server JSON for the chatkit list and carries them through Parcels.
 * parseMessages walks a message array, finds each sender in a user map or builds one from the
 * message's own name and avatar fields, and passes each object to the JSON constructor. The Parcel
 * constructor and writeToParcel move the same four fields in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.stfalcon.chatkit.commons.models.IMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A chat message: {id, user, name, avatar, text, date (ms)}, with its sender. */
public class ChatEvent implements IMessage, Parcelable {
    private final int id;
    private final String text;
    private final User user;
    private final Date createdAt;

    public ChatEvent(JSONObject json, User user) throws JSONException {
        this.id = json.getInt("id");
        this.text = json.optString("text", "");
        // A missing date becomes 0 ms, the epoch, so createdAt is never null.
        this.createdAt = new Date(json.optLong("date", 0L));
        this.user = user;
    }

    protected ChatEvent(Parcel in) {
        id = in.readInt();
        text = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        createdAt = new Date(in.readLong());
    }

    /**
     * Senders are looked up in users by id; one missing there is made from the message's name and
     * avatar. null gives an empty list.
     */
    public static List<ChatEvent> parseMessages(JSONArray messages, Map<String, User> users) throws JSONException {
        List<ChatEvent> events = new ArrayList<>();
        if (messages != null) {
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                // A message without a "user" field gets -1 and so User.UNKNOWN as its sender.
                int senderId = message.optInt("user", -1);
                // The map is keyed by the id as text, so sender 42 is looked up as "42".
                User sender = users != null ? users.get(Integer.toString(senderId)) : null;
                if (sender == null) {
                    // When an id is set but missing from the map, the sender is built from this
                    // message's name and avatar fields.
                    sender = senderId == -1 ? User.UNKNOWN : new User(senderId, 1, message.optString("name", ""), message.optString("avatar", null));
                }
                events.add(new ChatEvent(message, sender));
            }
        }
        return events;
    }

    public int getMessageId() {
        return id;
    }

    @Override
    public String getId() {
        // chatkit's IMessage needs a String id; getMessageId gives the int.
        return Integer.toString(id);
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getTimestamp() {
        return createdAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The Parcel constructor reads these back in exactly this order, so changing one side
        // alone corrupts every field after it.
        out.writeInt(id);
        out.writeString(text);
        out.writeParcelable(user, flags);
        out.writeLong(createdAt.getTime());
    }

    public static final Parcelable.Creator<ChatEvent> CREATOR = new Parcelable.Creator<ChatEvent>() {
        @Override
        public ChatEvent createFromParcel(Parcel in) {
            return new ChatEvent(in);
        }

        @Override
        public ChatEvent[] newArray(int size) {
            return new ChatEvent[size];
        }
    };
}
