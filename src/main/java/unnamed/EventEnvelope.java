package unnamed;

import com.google.android.datatransport.Priority;

/**
 * An event with an optional code, a payload and a priority.
 */
public abstract class EventEnvelope {

    /**
     * An optional event code.
     */
    public abstract Integer getCode();

    /**
     * The payload object of the event.
     */
    public abstract Object getPayload();

    /**
     * The priority of the event.
     */
    public abstract Priority getPriority();

    /**
     * @param payload The {@code getPayload()} attribute value.
     */
    public static EventEnvelope ofDefault(Object payload) {
        // Both factories leave the code null; they differ only in priority.
        return new SimpleEventEnvelope(null, payload, Priority.DEFAULT);
    }

    /**
     * @param payload The {@code getPayload()} attribute value.
     */
    public static EventEnvelope ofHighest(Object payload) {
        return new SimpleEventEnvelope(null, payload, Priority.HIGHEST);
    }


}
