/*
 * An immutable pair of ISO code and English name; the name also serves as its Labeled label.
 */
package unnamed;

/** A country by ISO code and English name. */
public class Country implements Labeled {
    private final String code;
    private final String name;

    public Country(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getLabel() {
        return name;
    }
}
