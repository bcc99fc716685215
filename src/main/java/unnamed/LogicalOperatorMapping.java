/*
 * Same switch-table pattern for logical operators: AND, NOT and OR get cases 1, 2 and 3, and every
 * other Operator ordinal reads 0.
 */
package unnamed;

public abstract class LogicalOperatorMapping {
    public static final int[] $SwitchMap$unnamed$Operator = new int[Operator.values().length];

    static {
        try {
            $SwitchMap$unnamed$Operator[Operator.AND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operator[Operator.NOT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$Operator[Operator.OR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
