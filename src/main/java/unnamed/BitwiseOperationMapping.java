/*
 * Fills a table mapping each Operation constant's ordinal to a fixed code from 1 to 7, so a switch
 * can branch on the code. It is filled once when the class loads, and any slot not assigned stays
 * 0.
 */
package unnamed;

public abstract class BitwiseOperationMapping {
    public static final int[] $SwitchMap$unnamed$Operation = new int[Operation.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time only leaves its own
        // slot at 0.
        try {
            $SwitchMap$unnamed$Operation[Operation.BITWISE_AND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operation[Operation.BITWISE_LEFT_SHIFT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operation[Operation.BITWISE_NOT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operation[Operation.BITWISE_OR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operation[Operation.BITWISE_RIGHT_SHIFT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operation[Operation.BITWISE_UNSIGNED_RIGHT_SHIFT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operation[Operation.BITWISE_XOR.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
