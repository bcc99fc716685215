package unnamed;

/** Maps each MessageBase method number (minus 1) to its case in a message's dispatch(). */
public class FieldsMethodMap {
    public static final int[] methodIndex = new int[7];

    static {
        methodIndex[MessageBase.NEW_MUTABLE_INSTANCE - 1] = 1;
        methodIndex[MessageBase.NEW_BUILDER - 1] = 2;
        methodIndex[MessageBase.BUILD_MESSAGE_INFO - 1] = 3;
        methodIndex[MessageBase.GET_DEFAULT_INSTANCE - 1] = 4;
        methodIndex[MessageBase.GET_PARSER - 1] = 5;
        methodIndex[MessageBase.GET_MEMOIZED_IS_INITIALIZED - 1] = 6;
        methodIndex[MessageBase.SET_MEMOIZED_IS_INITIALIZED - 1] = 7;
    }
}
