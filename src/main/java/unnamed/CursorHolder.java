/*
 * Holds one Cursor in a mutable public field, which is null after construction.
 */
package unnamed;

import android.database.Cursor;

public final class CursorHolder {

    public Cursor cursor;

    public CursorHolder(CursorSource source) {}
}
