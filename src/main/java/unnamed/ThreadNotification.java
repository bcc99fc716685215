package unnamed;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat push (ServerEvent type "5"): target is the thread id, info the message as the messages
 * reply has it ({id, user, name, avatar, text, date}).
 */
public class ThreadNotification {
    public final int threadId;
    public final int senderId;
    public final String senderName;
    public final String body;
    /** ms since the epoch. */
    public final long sentAt;
    private final JSONObject message;

    private ThreadNotification(int threadId, JSONObject message) {
        this.threadId = threadId;
        this.message = message;
        this.senderId = message.optInt("user", -1);
        this.senderName = message.optString("name", "");
        this.body = message.optString("text", "");
        this.sentAt = message.optLong("date", 0L);
    }

    public static ThreadNotification from(ServerEvent event) throws JSONException {
        String target = event.getTarget();
        if (target == null || event.getInfo() == null) {
            throw new JSONException("Not a chat event");
        }
        try {
            return new ThreadNotification(Integer.parseInt(target), new JSONObject(event.getInfo()));
        } catch (NumberFormatException e) {
            throw new JSONException("Bad thread id: " + target);
        }
    }

    /** The message, its sender looked up in the thread's users. */
    public ChatEvent toEvent(Map<String, User> users) throws JSONException {
        User sender = users != null ? users.get(Integer.toString(senderId)) : null;
        if (sender == null) {
            sender = new User(senderId, 1, senderName, message.optString("avatar", null));
        }
        return new ChatEvent(message, sender);
    }
}
