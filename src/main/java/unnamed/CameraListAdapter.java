/*
 * Shows each camera's name in a listrow_camera row and marks as activated the row whose id equals
 * the selected id. It passes row clicks, with the view and adapter position, to a single listener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrovik.R;

import java.util.ArrayList;
import java.util.List;

/** The cameras the user may watch, one row each; the selected camera's row is highlighted. */
public class CameraListAdapter extends RecyclerView.Adapter<CameraListAdapter.ViewHolder> {
    public final List<CameraModel> items = new ArrayList<>();
    private final LayoutInflater inflater;
    /**
     * Compared with each camera's id on bind, so an id that no camera has highlights no row.
     */
    private int selectedCameraId;
    private OnItemClickListener listener;

    public CameraListAdapter(LayoutInflater inflater, int selectedCameraId) {
        this.inflater = inflater;
        this.selectedCameraId = selectedCameraId;
    }

    /** Replaces the rows; null clears them. */
    public void setItems(List<? extends CameraModel> cameras) {
        items.clear();
        if (cameras != null) {
            items.addAll(cameras);
        }
        // Rebinds every row, which also reapplies the highlight.
        notifyDataSetChanged();
    }

    public int getSelectedCameraId() {
        return selectedCameraId;
    }

    /** -1 selects none. The caller refreshes the rows. */
    public void setSelectedCameraId(int cameraId) {
        selectedCameraId = cameraId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.listrow_camera, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CameraModel camera = items.get(position);
        holder.nameView.setText(camera.getName());
        // E.g. with selectedCameraId 4, only cameras with id 4 are activated.
        holder.itemView.setActivated(camera.getId() == selectedCameraId);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.listrow_camera_textview_name);
            // The listener is read at click time, so one set after the rows exist still gets
            // clicks. While it is null, clicks are ignored.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // Can be RecyclerView.NO_POSITION (-1) during a data change; it is passed on
                    // unchecked.
                    listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
