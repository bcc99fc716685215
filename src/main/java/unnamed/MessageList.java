package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A thread's loaded messages in ascending id order (oldest first, so the last one is the latest),
 * each message once: pages loaded before or after the ones held are merged in place.
 */
public class MessageList extends ArrayList<ChatEvent> {

    public static MessageList create() {
        return new MessageList();
    }

    /** null gives an empty list. */
    public static MessageList wrap(List list) {
        MessageList messages = new MessageList();
        if (list != null) {
            messages.addAll(list);
        }
        return messages;
    }

    /** false when a message with that id is already held. */
    @Override
    public boolean add(ChatEvent event) {
        int index = size();
        while (index > 0 && get(index - 1).getMessageId() >= event.getMessageId()) {
            if (get(index - 1).getMessageId() == event.getMessageId()) {
                return false;
            }
            index--;
        }
        super.add(index, event);
        return true;
    }

    /** Whether any message was added. */
    @Override
    public boolean addAll(Collection<? extends ChatEvent> events) {
        boolean changed = false;
        for (ChatEvent event : events) {
            changed |= add(event);
        }
        return changed;
    }
}
