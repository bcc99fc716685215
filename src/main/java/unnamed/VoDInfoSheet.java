/*
 * Builds a bottom sheet from a VideoInfo passed as its fragment argument, so the system can
 * recreate the sheet from its saved arguments. Companion.newInstance stores the info under
 * "VideoInfo". onCreateView reads it back under the same key to fill the title and a formatted
 * details line.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talrovik.R;

/** A bottom sheet with a video's details, opened from the player's overlay button. */
public class VoDInfoSheet extends BottomSheetDialogFragment {
    /**
     * A static instance, so Java and Kotlin callers can both write
     * VoDInfoSheet.Companion.newInstance(...).
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public VoDInfoSheet newInstance(VideoInfo videoInfo) {
            Bundle args = new Bundle();
            // This key must match the one read in onCreateView.
            args.putParcelable("VideoInfo", videoInfo);
            VoDInfoSheet sheet = new VoDInfoSheet();
            sheet.setArguments(args);
            return sheet;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_vod_info, container, false);
        VideoInfo info = requireArguments().getParcelable("VideoInfo");
        // With no argument, the inflated layout is returned unfilled. A null description becomes
        // an empty string in the details format; the other fields are passed as they are.
        if (info != null) {
            ((TextView) view.findViewById(R.id.sheet_vod_info_title)).setText(info.getTitle());
            ((TextView) view.findViewById(R.id.sheet_vod_info_details)).setText(getString(R.string.vod_info_details,
                    info.getDescription() != null ? info.getDescription() : "", info.getDurationFormatted(),
                    info.getDimension(), info.getFileSize(), info.getSiteName()));
        }
        return view;
    }
}
