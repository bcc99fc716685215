package unnamed;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/** Added items slide up into place while they fade in. */
public class SlideItemAnimator extends DefaultItemAnimator {

    /**
     * Starts each added row one row-height lower and slides it to 0 over the add duration, while
     * super runs the fade.
     */
    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Before layout the height is 0, so 48 dp is used instead; at density 2 that is 96 px.
        float offset = holder.itemView.getHeight() > 0 ? holder.itemView.getHeight() : holder.itemView.getResources().getDisplayMetrics().density * 48;
        holder.itemView.setTranslationY(offset);
        holder.itemView.animate().translationY(0f).setDuration(getAddDuration()).start();
        return super.animateAdd(holder);
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder item) {
        // Resets the offset so a recycled view does not keep a leftover translation.
        item.itemView.setTranslationY(0f);
    }
}
