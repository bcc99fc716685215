/*
 * Declares two parameterless boolean checks, isReady and isEnabled, for implementations to answer.
 */
package unnamed;

public interface FlagChecker {
    boolean isReady();
    boolean isEnabled();
}
