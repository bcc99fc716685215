/*
 * Models one chat thread: header data in ChatInfo, a message list, and a map of participants keyed
 * by id string. parseThreads turns a JSON array of positional thread rows into threads through
 * parseThread, then adds an empty thread for every child that has none, returning them in
 * ascending thread id order because SparseArray keeps its keys sorted. updateFrom merges each
 * server response: users first, then messages, then the FromId, FirstId and LastId bounds that
 * isAtStart compares. The newest message is held in info.lastMessage, with the message list tail
 * as fallback, and COMPARATOR uses it to sort threads newest first. ChatThread and ChatInfo are
 * Parcelable, and their write and read methods must keep the same field order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatThread implements Parcelable {

    public ChatInfo info;
    public MessageList messages;
    /**
     * Keyed by user id string; each constructor shown replaces this initial map, and the Parcel
     * constructor may leave it null.
     */
    public Map<String, User> users = new HashMap<>();
    /**
     * These start at extreme values so the first "FromId", "FirstId" and "LastId" from updateFrom
     * always replace them.
     */
    public int minFromId = Integer.MAX_VALUE;
    /**
     * Starting at 0 means only a positive FromId can raise the maximum and trigger the lastMessage
     * refresh in updateFrom.
     */
    public int maxFromId = 0;
    public int minFirstId = Integer.MAX_VALUE;
    public int minLastId = Integer.MAX_VALUE;

    /**
     * A null latestMessage leaves info.lastMessage as it was. The map is rebuilt with two entries:
     * the profile's own user, typed 0, and a "-1" key holding User.UNKNOWN.
     */
    public ChatThread(ChatInfo info, ChatEvent latestMessage, UserProfile userProfile) {
        this.info = info;
        messages = MessageList.create();
        if (latestMessage != null) {
            this.info.lastMessage = latestMessage;
        }
        this.users = new HashMap<>();

        // Built from the thread id, not the user id: a thread with id 42 gives
        // "child/photo/id/42".
        String profileUrl = "child/photo/id/" + info.id;

        User self = new User(userProfile.getUserId(), 0, userProfile.getName(), profileUrl);
        users.put(self.getId(), self);
        users.put("-1", User.UNKNOWN);
    }

    /**
     * Raw Comparator that delegates to compareThreads, so sorting a list with it puts null threads
     * first and the newest conversations next.
     */
    public static final Comparator COMPARATOR = (Comparator<ChatThread>) (chatThread, otherChatThread) -> ChatThread.compareThreads(chatThread, otherChatThread);

    /**
     * A null array gives an empty list, but children must be non-null because it is iterated. If
     * two rows share a thread id, the later row replaces the earlier one.
     */
    public static ArrayList<ChatThread> parseThreads(JSONArray allThreads, List<Child> children, UserProfile userProfile) throws JSONException {

        if (allThreads == null)
            return new ArrayList<>();

        int count = allThreads.length();
        SparseArray<ChatThread> threads = new SparseArray<>(count);
        for (int i = 0; i < count; i++) {
            // parseThread returns null only for a null row, and getJSONArray throws rather than
            // returning null, so thread is never null here.
            ChatThread thread = parseThread(allThreads.getJSONArray(i), children, userProfile);
            threads.put(thread.info.id, thread);
        }

        // 대화가 없는 자녀에게도 빈 스레드를 만든다
        for (Child child : children) {
            ChatThread thread = threads.get(child.getId());
            if (thread == null) {
                // The short ChatInfo constructor gives peer -1 and zero counts; for first name "A"
                // and last name "B" the title is "A (B)".
                ChatInfo chatInfo = new ChatInfo(child.getFirstName() + " (" + child.getLastName() + ")", child.getId(), child.isMuted(), userProfile.getUserId());
                thread = new ChatThread(chatInfo, null, userProfile);
                threads.put(thread.info.id, thread);
            }
        }

        ArrayList<ChatThread> list = new ArrayList<>(threads.size());
        for (int i = 0; i < threads.size(); i++) {
            list.add(threads.valueAt(i));
        }

        return list;
    }

    /**
     * Reads a positional row: 0 peer id, 2 thread id, 3 first name, 5 last name, 8 unread count
     * (default 0), 9 read count (default -1), 10 the latest message object. getInt and getString
     * throw JSONException when a required slot is missing or has the wrong type; the opt calls on
     * 1, 4 and 6 keep no value.
     */
    public static ChatThread parseThread(JSONArray threadInfo, List<Child> children, UserProfile userProfile) throws JSONException {
        if (threadInfo == null)
            return null;

        int peerId = threadInfo.getInt(0);
        threadInfo.optInt(1, -1);
        int id = threadInfo.getInt(2);
        String firstName = threadInfo.getString(3);
        threadInfo.optString(4);
        String lastName = threadInfo.optString(5);
        threadInfo.optString(6);
        int unreadCount = threadInfo.optInt(8, 0);
        int readCount = threadInfo.optInt(9, -1);

        // The muted flag comes from the matching child and stays false when no child has this id.
        Child child = Child.findById(id, children);
        boolean muted = false;
        if (child != null) {
            muted = child.isMuted();
        }

        ChatInfo chat = new ChatInfo(firstName + " (" + lastName + ")", peerId, id, muted, userProfile.getUserId(), unreadCount, readCount);
        ChatEvent latestMessage = null;

        JSONObject latestMessages = threadInfo.optJSONObject(10);
        if (latestMessages != null) {
            // A missing "user" field yields -1, which sends the message to User.UNKNOWN instead of
            // a sender built from name and avatar.
            int user = latestMessages.optInt("user", -1);
            String userName = latestMessages.optString("name", "");
            String avatarId = latestMessages.optString("avatar", null);
            if (user != -1) {
                // getJSONObject(10) returns the same object already read as latestMessages; the
                // sender is built with type 0.
                latestMessage = new ChatEvent(threadInfo.getJSONObject(10), new User(user, 0, userName, avatarId));
            } else {
                latestMessage = new ChatEvent(threadInfo.getJSONObject(10), User.UNKNOWN);
            }
        }

        return new ChatThread(chat, latestMessage, userProfile);
    }

    /**
     * Null threads sort first. A thread with no latest message sorts after every thread that has
     * one, and two such threads compare by title. Otherwise the negated compareTo puts the later
     * timestamp first, so a thread last active at 10:05 comes before one last active at 09:00.
     */
    public static int compareThreads(ChatThread thread1, ChatThread thread2) {
        if (thread1 == null && thread2 == null)
            return 0;
        if (thread1 == null)
            return -1;
        if (thread2 == null)
            return 1;

        ChatEvent last1 = thread1.getLatestMessage();
        ChatEvent last2 = thread2.getLatestMessage();

        if (last1 == null && last2 == null)
            return thread1.info.title.compareTo(thread2.info.title);
        if (last1 == null)
            return 1;
        if (last2 == null)
            return -1;
        return -last1.getTimestamp().compareTo(last2.getTimestamp());
    }

    /**
     * Creates the list on first use. info.lastMessage is set to the element at the end of the list
     * only when addAll returns true.
     */
    public void addMessages(List<ChatEvent> messages) {
        if (this.messages == null) {
            this.messages = MessageList.create();
        }

        ChatEvent lastAdded;
        if (this.messages.addAll(messages)) {

            lastAdded = this.messages.get(this.messages.size() - 1);

            setLastMessage(lastAdded);
        }
    }

    /**
     * A null argument leaves the thread unchanged. Users are added first, so parseMessages
     * receives a map that already holds this response's users.
     */
    public ChatThread updateFrom(JSONObject newData) throws JSONException {

        if (newData != null) {
            addUsers(newData.optJSONArray("Users"));
            List<ChatEvent> newMessages = ChatEvent.parseMessages(newData.optJSONArray("Messages"), users);
            addMessages(newMessages);

            if (newData.has("FromId")) {
                int fromId = newData.getInt("FromId");
                // Example: with the initial bounds, FromId 120 sets minFromId and maxFromId to
                // 120. A later FromId 80 lowers only minFromId and does not refresh lastMessage.
                if (fromId < minFromId) minFromId = fromId;
                if (fromId > maxFromId) {
                    maxFromId = fromId;
                    if (!isMessagesEmpty()) {
                        ChatEvent lastAdded = messages.get(messages.size() - 1);
                        // Runs even when this response added no messages, so the current list tail
                        // becomes the last message whenever a new maximum FromId arrives.
                        setLastMessage(lastAdded);
                    }
                }
            }

            if (newData.has("FirstId")) {
                int fId = newData.getInt("FirstId");
                // Only the smallest FirstId and LastId seen are kept; larger values are ignored.
                if (fId < minFirstId) minFirstId = fId;
            }

            if (newData.has("LastId")) {
                int lId = newData.getInt("LastId");
                if (lId < minLastId) minLastId = lId;
            }
        }

        return this;
    }

    /**
     * A stored lastMessage takes priority over the list; null only when neither exists.
     */
    public ChatEvent getLatestMessage() {
        if (info != null && info.lastMessage != null)
            return info.lastMessage;
        if (!isMessagesEmpty()) {
            return messages.get(messages.size() - 1);
        }
        return null;
    }

    /**
     * Before any update both values are Integer.MAX_VALUE, so this is true. After FromId 50 and
     * FirstId 40 it is false (50 > 40), and it becomes true once a FromId of 40 or less arrives.
     */
    public boolean isAtStart() {
        return minFromId <= minFirstId;
    }

    public boolean isMessagesEmpty() {

        return messages.isEmpty();
    }

    /**
     * Each row is [id, name, avatar]. A row whose id string is already a key is skipped, so the
     * first entry for an id is kept. Users added here are typed 1, while the thread's own user is
     * typed 0.
     */
    public final void addUsers(JSONArray users) throws JSONException {
        if (users != null) {
            for (int i = 0; i < users.length(); i++) {
                JSONArray userData = users.getJSONArray(i);
                if (userData != null && !this.users.containsKey(userData.getString(0))) {
                    User user = new User(userData.getInt(0), 1, userData.getString(1), userData.getString(2));
                    this.users.put(user.getId(), user);
                }
            }
        }
    }

    /**
     * Does nothing when info is null.
     */
    public void setLastMessage(ChatEvent message) {
        if (info != null)
            info.lastMessage = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the order the Parcel constructor reads them. A 0 or 1 byte marks
     * whether the users map follows.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(info);
        out.writeList(messages);
        out.writeInt(minFromId);
        out.writeInt(maxFromId);
        out.writeInt(minFirstId);
        out.writeInt(minLastId);
        if (users == null) {
            out.writeByte((byte) 0x00);
        } else {
            out.writeByte((byte) 0x01);
            Preconditions2.writeMap(out, users);
        }
    }

    public static final Parcelable.Creator<ChatThread> CREATOR = new Parcelable.Creator<ChatThread>() {
        @Override
        public ChatThread createFromParcel(Parcel in) {
            return new ChatThread(in);
        }

        @Override
        public ChatThread[] newArray(int size) {
            return new ChatThread[size];
        }
    };

    public ChatThread(Parcel in) {
        info = (ChatInfo) in.readValue(ChatInfo.class.getClassLoader());
        // readArrayList returns an ArrayList that MessageList.wrap turns back into the list type
        // used everywhere else.
        messages = MessageList.wrap(in.readArrayList(ChatEvent.class.getClassLoader()));
        minFromId = in.readInt();
        maxFromId = in.readInt();
        minFirstId = in.readInt();
        minLastId = in.readInt();
        byte is_users_not_null = in.readByte();
        // Any flag byte other than 1 leaves users null, matching a null map at write time.
        if (is_users_not_null == 0x01) {
            users = Preconditions2.readMap(in, User.class.getClassLoader());
        } else {
            users = null;
        }
    }

    /**
     * Header data for one thread: title, ids, read counters, mute state and the last message.
     * Defaults of -1 mark unset ids.
     */
    public static class ChatInfo implements Parcelable {

        public String title;
        public int peerId = -1;
        public int id = -1;
        public int userId = -1;
        public int unreadCount = 0;
        public int readCount = 0;
        public boolean muted = false;
        public ChatEvent lastMessage;

        public ChatInfo(String title, int id, boolean muted, int userId) {
            //새로 생성할시 peer는 -1, unread count와 read count는 0으로 초기화
            this(title, -1, id, muted, userId, 0, 0);
        }

        /**
         * lastMessage always starts null; the ChatThread constructor sets it when a latest message
         * is given.
         */
        public ChatInfo(String title, int peerId, int id, boolean muted, int userId, int unreadCount, int readCount) {

            this.title = title;
            this.peerId = peerId;
            this.id = id;
            this.userId = userId;
            this.unreadCount = unreadCount;
            this.readCount = readCount;
            this.muted = muted;
            lastMessage = null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(title);
            out.writeInt(peerId);
            out.writeInt(id);
            out.writeInt(userId);
            out.writeInt(unreadCount);
            out.writeInt(readCount);
            out.writeByte((byte) (muted ? 1 : 0));
            out.writeValue(lastMessage);
        }

        public static final Parcelable.Creator<ChatInfo> CREATOR = new Parcelable.Creator<ChatInfo>() {
            @Override
            public ChatInfo createFromParcel(Parcel in) {
                return new ChatInfo(in);
            }

            @Override
            public ChatInfo[] newArray(int size) {
                return new ChatInfo[size];
            }
        };

        public ChatInfo(Parcel in) {
            title = in.readString();
            peerId = in.readInt();
            id = in.readInt();
            userId = in.readInt();
            unreadCount = in.readInt();
            readCount = in.readInt();
            muted = in.readByte() != 0;
            lastMessage = (ChatEvent) in.readValue(ChatEvent.class.getClassLoader());
        }
    }
}
