/*
 * Holds two fixed integer constants, referenced statically by name.
 */
package unnamed;

public abstract class ThemeIds {
    public static final int themeAppearance = 2131820544;
    public static final int themePrimary = 2131820545;
}
