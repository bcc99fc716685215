/*
 * Shared base for generated lite messages: a registry of default instances keyed by class, shared
 * empty lists with their mutable copies, message-info creation, and a builder base. Subclasses
 * implement dispatch, which takes one of the numbered method codes. createBuilder calls it with
 * NEW_BUILDER, and a builder's copyOnWrite calls it with NEW_MUTABLE_INSTANCE to get a fresh
 * instance to change.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Base of the generated lite messages: default instances, repeated-field lists and builders. */
public abstract class MessageBase implements Message2 {
    /** The methods dispatch() runs, numbered from 1. */
    public static final int GET_MEMOIZED_IS_INITIALIZED = 1;
    public static final int SET_MEMOIZED_IS_INITIALIZED = 2;
    public static final int BUILD_MESSAGE_INFO = 3;
    public static final int NEW_MUTABLE_INSTANCE = 4;
    public static final int NEW_BUILDER = 5;
    public static final int GET_DEFAULT_INSTANCE = 6;
    public static final int GET_PARSER = 7;

    /**
     * A concurrent map lets classes register and be looked up from several threads without extra
     * locking; registering the same class twice keeps the later instance.
     */
    public static final Map defaultInstances = new ConcurrentHashMap();

    public static void registerDefaultInstance(Class type, MessageBase defaultInstance) {
        defaultInstances.put(type, defaultInstance);
    }

    public static PrimitiveList emptyIntList() {
        return PrimitiveList.EMPTY;
    }

    public static ObjectList emptyObjectList() {
        return ObjectList.EMPTY;
    }

    public static PrimitiveList mutableCopy(PrimitiveList list) {
        return new PrimitiveList(list);
    }

    public static ObjectList mutableCopy(ObjectList list) {
        return new ObjectList(list);
    }

    public static Object newMessageInfo(MessageBase defaultInstance, String info, Object[] objects) {
        return new ProtoMessageInfo(defaultInstance, info, objects);
    }

    public Object createBuilder() {
        return dispatch(NEW_BUILDER, null, null);
    }

    public abstract Object dispatch(int method, Object arg0, Object arg1);

    public abstract static class BuilderBase {
        public final MessageBase defaultInstance;
        public MessageBase instance;

        public BuilderBase(MessageBase defaultInstance) {
            this.defaultInstance = defaultInstance;
            this.instance = defaultInstance;
        }

        /** Replaces the shared default instance by a new one before the first change. */
        public void copyOnWrite() {
            // Identity check: until the first write, instance is the very object held as the
            // shared default, so changing it would alter the default for every user. After the
            // swap the check fails, and later writes reuse the copy.
            if (instance == defaultInstance) {
                instance = (MessageBase) defaultInstance.dispatch(NEW_MUTABLE_INSTANCE, null, null);
            }
        }
    }
}
