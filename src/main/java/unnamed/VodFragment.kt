/*
 * Shows a grid of videos in a swipe-to-refresh list and turns a tap on a video into a stream
 * request handed to the host activity. VodPresenter supplies the video list through
 * onVodRepoLoaded, which keeps the repository and builds an image loader carrying its token; the
 * adapter reads videos and imageLoader back through its listener. VodStreamPresenter resolves the
 * tapped video, and its anonymous listener toggles the progress bar of the row recorded in
 * loadingPosition while forwarding other events to the fragment. Both presenters are created only
 * when null and their state travels in nested bundles; onLazyInit starts the list presenter. The
 * host must implement VodFragmentListener.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ca.quadatec.adamlib.recyclerviewext.layoutmanager.GridAutoFitLayoutManager
import ca.quadatec.adamlib.recyclerviewext.widget.EmptyRecyclerView
import com.squareup.picasso.Picasso
import com.talrovik.R

class VodFragment :
    VisibilityFragment(),
    VodAdapter.Listener,
    VodPresenter.Listener,
    VodStreamPresenter.Listener {

    /**
     * Null until VodPresenter calls onVodRepoLoaded, so videos also returns null until then.
     */
    private var vodRepo: VideoList? = null
    override var imageLoader: Picasso? = null
        private set

    private var listener: VodFragmentListener? = null
    private var presenter: VodPresenter? = null
    private var adapter: VodAdapter? = null
    private var streamPresenter: VodStreamPresenter? = null
    /**
     * Adapter position of the tapped video whose progress bar the stream callbacks show and hide;
     * NO_POSITION means no row is loading.
     */
    private var loadingPosition = RecyclerView.NO_POSITION
    /**
     * Assigned in onCreateView, so the stream presenter's progress callbacks must not run before
     * the view exists.
     */
    lateinit var videoListView: EmptyRecyclerView

    override val videos: ArrayList<Video>?
        get() = vodRepo?.videos()

    /**
     * Each load replaces the repository and builds a new image loader whose GALLERY_TOKEN header
     * comes from that repository.
     */
    override fun onVodRepoLoaded(vodRepo: VideoList) {
        this.vodRepo = vodRepo
        imageLoader = ImageLoaderProvider.with(this).header("GALLERY_TOKEN", vodRepo.token()).build()
        // The loader is set before the listener is reattached, so the adapter sees the new gallery
        // token when it gets the listener again.
        adapter?.setListener(null)
        adapter?.setListener(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement VodFragmentListener fails here rather than
        // later when a stream is selected.
        if (context is VodFragmentListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val viewGroup = inflater.inflate(R.layout.fragment_vod, container, false)

        val swipeRefreshLayout = viewGroup.findViewById<View>(R.id.frg_vod_swiperefreshlayout) as SwipeRefreshLayout

        val service = DaycareService.getInstance(hostActivity)
        // Built only once per fragment instance, so a stream request in progress survives the view
        // being recreated.
        if (streamPresenter == null) {
            streamPresenter = VodStreamPresenter(
                object : VodStreamPresenter.Listener {
                    override fun showProgress() {
                        // findViewHolderForAdapterPosition gives null for a row that is not laid
                        // out, and the type check then skips it, so a scrolled-away row shows no
                        // progress.
                        if (loadingPosition != RecyclerView.NO_POSITION) {
                            val holder =
                                videoListView.findViewHolderForAdapterPosition(
                                    loadingPosition)
                            if (holder is VodAdapter.ViewHolder) {
                                holder.binding.progressBar.visibility = View.VISIBLE
                            }
                        }
                    }

                    override fun hideProgress() {
                        if (loadingPosition != RecyclerView.NO_POSITION) {
                            val holder =
                                videoListView.findViewHolderForAdapterPosition(
                                    loadingPosition)
                            if (holder is VodAdapter.ViewHolder) {
                                holder.binding.progressBar.visibility = View.GONE
                            }
                        }
                    }

                    override fun onStatusChanged(status: Int) {
                        this@VodFragment.onStatusChanged(status)
                    }

                    override fun onMessage(message: String) {
                        this@VodFragment.onMessage(message)
                    }

                    override fun showVideoStream(videoInfo: VideoInfo) {
                        this@VodFragment.showVideoStream(videoInfo)
                    }

                    override fun onRefresh() {
                        this@VodFragment.onRefresh()
                    }
                }, service)
        }

        if (presenter == null) {
            presenter = VodPresenter(this, DaycareService.getInstance(hostActivity))
        }

        // A new adapter is made with each view; it only gets this fragment as its listener in
        // onVodRepoLoaded.
        adapter = VodAdapter()
        adapter!!.setOnItemClickListener { view, position -> onVideoClick(view, position) }

        videoListView = viewGroup.findViewById<View>(R.id.frg_vod_listview) as EmptyRecyclerView
        videoListView.setEmptyView(viewGroup.findViewById(R.id.listview_empty))
        videoListView.setAdapter(adapter)
        // The grid is given the video cell width in pixels, truncated from the dimension resource,
        // and fits as many columns as that width allows.
        val layoutManager = GridAutoFitLayoutManager(
            requireContext(),
            resources.getDimension(R.dimen.frg_vod_video_width).toInt())
        videoListView.layoutManager = layoutManager

        // The 4dp gap is converted to pixels and rounded before being handed to the decoration.
        videoListView.addItemDecoration(VideoDividerDecoration(requireContext(),
                                                                     R.drawable.bg_divider,
                                                                     Math.round(UiUtils.dpToPx(4f,
                                                                                               context)))
        )

        swipeRefreshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { reloadVideos() })

        swipeRefreshLayout.setColorSchemeColors(*resources.getIntArray(R.array.swipe_refresh_colors))

        LayoutHelper.addRefreshLayout(
            viewGroup.findViewById<View>(R.id.frg_vod_relativelayout) as ViewGroup, swipeRefreshLayout)
        setListeners(ViewHelper.swipeRefresh(swipeRefreshLayout), ViewHelper.contentView(videoListView))

        // Saved state is tried first; when it is absent or the list presenter reports nothing
        // restored, the fragment arguments are used, which newInstance sets to an empty bundle.
        if (!restoreState(savedInstanceState)) {
            restoreState(arguments)
        }
        return viewGroup
    }

    /**
     * Must run after both presenters exist, since the list presenter is dereferenced with !!.
     * getInt yields 0 when the position key is absent. The return value is the list presenter's
     * own restore result.
     */
    fun restoreState(savedInstanceState: Bundle?): Boolean {
        if (savedInstanceState != null) {

            // Position LoadingVideo
            loadingPosition = savedInstanceState.getInt(KEY_SAVED_STATE_LOADING_VIDEO_POSITION)
            streamPresenter?.restoreState(
                savedInstanceState.getBundle(KEY_SAVED_STATE_VOD_STREAM_PRESENTER))
            return presenter!!.restoreState(savedInstanceState.getBundle(KEY_SAVED_STATE_PRESENTER))
        }
        return false
    }

    fun reloadVideos() {
        presenter?.reload()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Any progress shown before the fragment was paused is cleared on return.
     */
    override fun onResume() {
        super.onResume()
        if (presenter != null) {
            presenter!!.onResume()
            hideProgress()
        }
    }

    /**
     * Either presenter may return a null bundle; it is stored as null and passed back to
     * restoreState as null.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putInt(KEY_SAVED_STATE_LOADING_VIDEO_POSITION, loadingPosition)
        savedInstanceState.putBundle(KEY_SAVED_STATE_VOD_STREAM_PRESENTER,
                                     streamPresenter?.saveState())
        savedInstanceState.putBundle(KEY_SAVED_STATE_PRESENTER, presenter?.saveState())
    }

    /**
     * The position is recorded before selectVideo so that a progress callback fired during the
     * request can find the tapped row.
     */
    protected fun onVideoClick(view: View, position: Int) {
        val video = vodRepo?.videos()?.get(position) as Video
        loadingPosition = position
        streamPresenter?.selectVideo(video.id())
    }

    /**
     * If the fragment is detached, listener is null and the stream is dropped.
     */
    override fun showVideoStream(videoInfo: VideoInfo) {
        Log.d(TAG, "showVideoStream: $videoInfo")
        if (listener != null) {
            listener!!.onVideoStreamSelected(videoInfo)
        }
    }

    /**
     * Only keys present in the bundle are restored, then the list presenter is started whether or
     * not anything was restored.
     */
    override fun onLazyInit(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_SAVED_STATE_PRESENTER)) {
                presenter?.restoreState(savedInstanceState.getBundle(KEY_SAVED_STATE_PRESENTER))
            }
            if (savedInstanceState.containsKey(KEY_SAVED_STATE_VOD_STREAM_PRESENTER)) {
                streamPresenter?.restoreState(
                    savedInstanceState.getBundle(KEY_SAVED_STATE_VOD_STREAM_PRESENTER))
            }
        }
        presenter?.start()
    }

    interface VodFragmentListener {
        fun onVideoStreamSelected(videoInfo: VideoInfo)
    }

    /**
     * Padding for videos
     */
    private class VideoDividerDecoration(context: Context, drawable: Int, private val dividerSize: Int) : RecyclerView.ItemDecoration() {
        /**
         * Loaded once from the resource id; onDraw dereferences it with !!, so a missing drawable
         * fails at draw time.
         */
        private val divider: Drawable?

        init {
            divider = ResourcesCompat.getDrawable(context.resources, drawable, null)
        }

        /**
         * Every item gets the same gap on all four sides, so two neighbouring items end up 2 ×
         * dividerSize apart, for example 16px when dividerSize is 8.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.left = dividerSize
            outRect.right = dividerSize
            outRect.top = dividerSize
            outRect.bottom = dividerSize
        }

        /**
         * Draws the divider across the full width between the list's paddings, just below each
         * attached child except the last one, with the drawable's intrinsic height.
         */
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight
            for (i in 0 until parent.childCount - 1) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                val top = child.bottom + params.bottomMargin
                val bottom = top + divider!!.intrinsicHeight
                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }
        }
    }

    companion object {
        private val TAG = "VoDFragment"
        private val KEY_SAVED_STATE_VOD_STREAM_PRESENTER = "mVoDStreamPresenter"
        private val KEY_SAVED_STATE_PRESENTER = "mPresenter"
        private val KEY_SAVED_STATE_LOADING_VIDEO_POSITION = "loadingPositionVideoPosition"

        /**
         * An empty arguments bundle is set so that restoreState(arguments) in onCreateView always
         * gets a non-null bundle.
         */
        fun newInstance(): VodFragment {
            val fragment = VodFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
