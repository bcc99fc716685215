package unnamed;

import android.os.Parcelable;

/**
 * A live camera the user may watch. Each child the user has access to is one (the child's id is
 * its camera's stream id).
 */
public interface CameraModel extends Parcelable {
    int getId();

    String getName();

    /** Minutes of watching before the app asks whether the user is still watching; 0 = no limit. */
    int getWatchLimitMinutes();
}
