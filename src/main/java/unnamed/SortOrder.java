package unnamed;

public enum SortOrder {

    /**
     * Ascending order.
     */
    ASC(0),
    /**
     * Descending order.
     */
    DESC(1);

    public final int code;

    /**
     * Returns an array of all {@link SortOrder}s.
     */
    public static SortOrder[] allOrders() {
        return new SortOrder[]{ASC, DESC};
    }

    SortOrder(int code) {
        this.code = code;
    }

    /**
     * Returns the {@link SortOrder} that corresponds to {@code code}.
     */
    public static SortOrder fromCode(int code) {
        if (code == 0) {
            return ASC;
        } else if(code == 1) {
            return DESC;
        } else {
            throw new RuntimeException("Invalid code.");
        }
    }

    public int getCode() {
        return code;
    }

}
