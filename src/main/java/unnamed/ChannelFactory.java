/*
 * Builds a kotlinx.coroutines channel from a capacity code and a BufferOverflow policy. SUSPEND
 * leads to a BufferedChannel, and a dropping policy leads to a ConflatedBufferedChannel.
 * createChannelWithDefaults swaps omitted arguments for defaults, chosen by a bit mask, and then
 * hands off to createChannel.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ConflatedBufferedChannel;

public abstract class ChannelFactory {
    // -2 picks the default buffer size, -1 a conflated channel, 0 a rendezvous channel.
    public static Channel createChannel(int capacity, BufferOverflow onBufferOverflow, Function1 onUndeliveredElement) {
        // UNLIMITED builds a BufferedChannel whatever the overflow policy is; every other positive
        // capacity builds a ConflatedBufferedChannel unless the policy is SUSPEND.
        if (capacity != Channel.BUFFERED) {
            if (capacity != Channel.CONFLATED) {
                if (capacity != Channel.RENDEZVOUS) {
                    if (capacity != Channel.UNLIMITED) {
                        if (onBufferOverflow == BufferOverflow.SUSPEND) {
                            return new BufferedChannel(capacity, onUndeliveredElement);
                        }
                        return new ConflatedBufferedChannel(capacity, onBufferOverflow, onUndeliveredElement);
                    }
                    return new BufferedChannel(Channel.UNLIMITED, onUndeliveredElement);
                } else if (onBufferOverflow == BufferOverflow.SUSPEND) {
                    return new BufferedChannel(Channel.RENDEZVOUS, onUndeliveredElement);
                } else {
                    // A rendezvous channel cannot drop without a buffer, so RENDEZVOUS with
                    // DROP_OLDEST or DROP_LATEST becomes a one-slot buffer under that policy.
                    return new ConflatedBufferedChannel(1, onBufferOverflow, onUndeliveredElement);
                }
            } else if (onBufferOverflow == BufferOverflow.SUSPEND) {
                // CONFLATED is a one-slot buffer that drops the oldest element, so each send
                // replaces the held value instead of suspending.
                return new ConflatedBufferedChannel(1, BufferOverflow.DROP_OLDEST, onUndeliveredElement);
            } else {
                throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow");
            }
        } else if (onBufferOverflow == BufferOverflow.SUSPEND) {
            // BUFFERED with SUSPEND takes the library's default capacity, while a dropping policy
            // falls through to a single slot below.
            return new BufferedChannel(Channel.Factory.getCHANNEL_DEFAULT_CAPACITY$kotlinx_coroutines_core(), onUndeliveredElement);
        } else {
            return new ConflatedBufferedChannel(1, onBufferOverflow, onUndeliveredElement);
        }
    }

    // Bits 1, 2 and 4 of the mask replace the matching argument with its default.
    public static Channel createChannelWithDefaults(int capacity, BufferOverflow onBufferOverflow, Function1 onUndeliveredElement, int mask, Object unused) {
        // For example, mask 5 sets capacity to RENDEZVOUS and clears onUndeliveredElement but
        // keeps the given overflow policy. The last parameter is never read.
        if ((mask & 1) != 0) {
            capacity = Channel.RENDEZVOUS;
        }
        int resolvedCapacity = capacity;
        if ((mask & 2) != 0) {
            onBufferOverflow = BufferOverflow.SUSPEND;
        }
        BufferOverflow resolvedOverflow = onBufferOverflow;
        if ((mask & 4) != 0) {
            onUndeliveredElement = null;
        }
        return createChannel(resolvedCapacity, resolvedOverflow, onUndeliveredElement);
    }
}
