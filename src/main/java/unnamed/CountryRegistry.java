/*
 * Lazily builds one process-wide list of countries from Locale's ISO codes and names each in
 * English. It sorts the list by name, ignoring case, then serves a read-only view and lookups by
 * name or code.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Every ISO country, named in English, sorted by name. */
public final class CountryRegistry {
    private static CountryRegistry instance;
    private final List<Country> countries = new ArrayList<>();

    private CountryRegistry() {
        for (String code : Locale.getISOCountries()) {
            countries.add(new Country(code, new Locale("", code).getDisplayCountry(Locale.ENGLISH)));
        }
        // Sorting once after the list is filled means getCountries and findByName both walk in
        // name order.
        countries.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
    }

    /**
     * The method is synchronized so that two threads on first use can't each build a registry.
     */
    public static synchronized CountryRegistry getInstance() {
        if (instance == null) {
            instance = new CountryRegistry();
        }
        return instance;
    }

    public List<Country> getCountries() {
        return Collections.unmodifiableList(countries);
    }

    /** By English name, name in the device's language, or ISO code; null when none matches. */
    public Country findByName(String name) {
        // Null or blank input returns null before the loop, so whitespace never matches a country.
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        String wanted = name.trim();
        for (Country country : countries) {
            // The first match in name order wins. The device-language name is rebuilt for each
            // country on every call.
            if (country.getName().equalsIgnoreCase(wanted) || country.getCode().equalsIgnoreCase(wanted)
                    || new Locale("", country.getCode()).getDisplayCountry().equalsIgnoreCase(wanted)) {
                return country;
            }
        }
        return null;
    }
}
