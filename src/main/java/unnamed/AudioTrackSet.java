/*
 * Declares a Component whose getKeys returns an untyped Set.
 */
package unnamed;

import java.util.Set;

public interface AudioTrackSet extends Component
{
    Set getKeys();
}
