/*
 * Maps each comparison Operator ordinal to a small case number from 1 to 8 for use in switch
 * statements; ordinals not listed here stay 0.
 */
package unnamed;

public abstract class ComparisonOperatorMapping {
    /**
     * Sized to every Operator constant, so indexing by any ordinal stays in range.
     */
    public static final int[] $SwitchMap$unnamed$Operator = new int[Operator.values().length];

    static {
        // Each entry is guarded on its own, so a constant missing at runtime raises
        // NoSuchFieldError that is swallowed; that slot stays 0 while the other slots still fill.
        try {
            $SwitchMap$unnamed$Operator[Operator.EQUALS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operator[Operator.GREATER_THAN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operator[Operator.GREATER_THAN_EQUALS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operator[Operator.IDENTITY_EQUALS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operator[Operator.IDENTITY_NOT_EQUALS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operator[Operator.LESS_THAN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operator[Operator.LESS_THAN_EQUALS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operator[Operator.NOT_EQUALS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
