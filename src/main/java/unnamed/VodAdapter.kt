/*
 * Binds a list of Video objects to grid rows, reading the list and the Picasso loader from a
 * Listener on every call instead of holding its own copy. setListener swaps the source and
 * redraws. Each bind reads the video at its position, formats its date and site, and loads or
 * clears the thumbnail. Row taps go through the ViewHolder to an optional OnItemClickListener,
 * with the current adapter position.
 */
package unnamed

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import java.util.Date

/**
 * The video grid: thumbnail, duration, date and title of each video.
 */
class VodAdapter : RecyclerView.Adapter<VodAdapter.ViewHolder>() {

    /**
     * Where the videos come from, and the Picasso that loads their thumbnails (with the gallery
     * token).
     */
    interface Listener {
        val imageLoader: Picasso?
        val videos: ArrayList<Video>?
    }

    /**
     * Null until setListener is called; getItemCount then reports zero, so no bind runs.
     */
    private var listener: Listener? = null
    private var onItemClickListener: OnItemClickListener? = null

    /** Shows the listener's videos; null shows none. */
    fun setListener(listener: Listener?) {
        this.listener = listener
        // The list may have changed completely, so every row is rebound.
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Zero when either the listener or its list is null.
     */
    override fun getItemCount(): Int = listener?.videos?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ListRowVodBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The !! holds because binding only happens for positions below getItemCount, which is
        // zero without a listener or a list.
        val video = listener!!.videos!![position]
        val binding = holder.binding
        binding.titleText.text = video.title()
        binding.durationText.text = video.durationFormatted()
        // A null or negative date shows as an empty string; otherwise the milliseconds are
        // formatted in the device's medium date style.
        val date = video.date()?.takeIf { it >= 0 }?.let {
            DateFormat.getMediumDateFormat(binding.rootView.context).format(Date(it))
        } ?: ""
        // With a site name, the line reads the date, a middle dot, then the site; without one it
        // is just the date.
        binding.metadataText.text = if (video.siteName() != null) "$date · ${video.siteName()}" else date
        // Holders are recycled, so the spinner is reset on every bind.
        binding.progressBar.visibility = View.GONE
        val picasso = listener!!.imageLoader
        // Without the thumbnail flag or a loader, the image is cleared, so a recycled row does not
        // keep the previous video's picture.
        if (video.pic() && picasso != null) {
            picasso.load(DaycareApi.ImageUrlBuilder.buildVideoThumbnailUrl(video.id()))
                .fit().centerCrop().into(binding.previewImage)
        } else {
            binding.previewImage.setImageDrawable(null)
        }
    }

    inner class ViewHolder(val binding: ListRowVodBinding) : RecyclerView.ViewHolder(binding.rootView) {
        init {
            binding.rootView.setOnClickListener { v ->
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener?.onItemClick(v, position)
                }
            }
        }
    }
}
