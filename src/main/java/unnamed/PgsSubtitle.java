package unnamed;

import androidx.media3.common.C;
import androidx.media3.extractor.text.Subtitle;

import java.util.List;

/** A decoded PGS sample: one set of cues shown from time 0 on. */
public final class PgsSubtitle implements Subtitle {
    public final List cues;

    public PgsSubtitle(List cues) {
        this.cues = cues;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // The only event is at time 0.
        return timeUs < 0 ? 0 : C.INDEX_UNSET;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public long getEventTime(int index) {
        if (index != 0) {
            throw new IndexOutOfBoundsException("Index " + index + " of 1 event time");
        }
        return 0;
    }

    @Override
    public List getCues(long timeUs) {
        return cues;
    }
}
