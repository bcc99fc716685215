/*
 * Builds, once at class load, a lookup from each control-flow Operator's ordinal to its switch
 * case number. A switch then reads $SwitchMap$unnamed$Operator[op.ordinal()] and branches on that
 * value instead of on the ordinal itself.
 */
package unnamed;

/**
 * Maps Operator ordinals to dense case numbers 1 to 13 for a switch, so reordering Operator
 * constants keeps cases right. An unmapped ordinal stays 0 and matches no case, and a constant
 * missing from the enum is skipped through NoSuchFieldError.
 */
public abstract class ControlFlowOperatorMapping {
    /**
     * The array is sized by the current Operator count, so every ordinal indexes in range. Java
     * zero-fills new arrays, which is why 0 means no case.
     */
    public static final int[] $SwitchMap$unnamed$Operator = new int[Operator.values().length];

    static {
        // Each assignment has its own try, so a missing constant skips only its own line. For
        // example, if BREAK were gone, APPLY would stay 1, BLOCK 2 and CASE 4, and case 3 would
        // simply never match.
        try {
            $SwitchMap$unnamed$Operator[Operator.APPLY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operator[Operator.BLOCK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operator[Operator.BREAK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operator[Operator.CASE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operator[Operator.DEFAULT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operator[Operator.CONTINUE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operator[Operator.DEFINE_FUNCTION.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operator[Operator.FN.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operator[Operator.IF.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operator[Operator.QUOTE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operator[Operator.RETURN.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operator[Operator.SWITCH.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            // TERNARY takes 13, the highest case. Case numbers follow the listing order here, not
            // the enum's ordinal order.
            $SwitchMap$unnamed$Operator[Operator.TERNARY.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
    }
}
