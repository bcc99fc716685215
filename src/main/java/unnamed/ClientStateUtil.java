/*
 * Groups static operations on ClientState. As written, isReady always returns false, and release,
 * setActive and reset have empty bodies.
 */
package unnamed;

import java.util.List;

public abstract class ClientStateUtil {
    public static boolean isReady(ClientState state, long deadline, ScheduleSlot scheduleSlot, List logStates) {
        return false;
    }

    public static void release(ClientState state) {
    }

    public static void setActive(ClientState state, boolean active) {
    }

    public static void reset(ClientState client) {
    }
}
