/*
 * Holds the event code, payload and priority given to the constructor and returns them from the
 * EventEnvelope getters.
 */
package unnamed;

import com.google.android.datatransport.Priority;

/** The plain value holder behind EventEnvelope's factories. */
public final class SimpleEventEnvelope extends EventEnvelope {
    public final Integer code;
    public final Object payload;
    public final Priority priority;

    public SimpleEventEnvelope(Integer code, Object payload, Priority priority) {
        // Payload and priority are required and fail fast with NullPointerException. The code may
        // be null.
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.code = code;
        this.payload = payload;
        this.priority = priority;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public Object getPayload() {
        return payload;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }
}
