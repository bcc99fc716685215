package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

/** Drops ContentFlags' cached flags when the flags' content changes. */
public final class FlagObserver extends ContentObserver {
    public final ContentFlags flags;

    public FlagObserver(ContentFlags flags, Handler handler) {
        super(handler);
        this.flags = flags;
    }

    @Override
    public void onChange(boolean selfChange) {
        flags.invalidate();
    }
}
