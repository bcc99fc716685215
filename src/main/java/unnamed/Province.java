package unnamed;

/** A province or state: its postal code, its name and the country it belongs to. */
public class Province implements Labeled {
    private final String code;
    private final String name;
    private final String country;
    /** For the "-" (none) entry: the "other" entry offered next to it. */
    Province related;

    public Province(String code, String name, String country) {
        this.code = code;
        this.name = name;
        this.country = country;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** The country's name; empty for the entries that are not a real province. */
    public String getCountry() {
        return country;
    }

    public Province getRelated() {
        return related;
    }

    @Override
    public String getLabel() {
        return name;
    }
}
