/*
 * Hosts the signed-in dashboard: a five-page pager with a bottom navigation bar, a toolbar title
 * and a message card that can be dismissed. A tap on the bottom bar goes through navigateTo, which
 * moves the pager. The pager's page listener then calls showPage, which sets the title and the
 * checked menu item. HomePagerAdapter stores each fragment it instantiates in the activity's
 * fields, and navigateTo and openDashboard use those fields, creating a NestedContainerFragment
 * when none exists yet. Incoming ServerEvents are routed by their type string, either to a tab
 * (openDashboard) or to an in-place update or posted notification (showNotification). onCreate
 * must bind the views and build the presenter before loadInstanceState runs.
 */
package com.talrovik.presentation.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.addCallback
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import ca.quadatec.adamlib.widget.pager.BetterViewPager

import com.talrovik.R
import com.talrovik.presentation.ui.cameras.CamerasFragment
import com.talrovik.presentation.ui.requestchild.RequestChildActivity
import com.talrovik.presentation.ui.user.UserInfoFormActivity
import com.talrovik.presentation.ui.user.password.ChangePassActivity
import com.google.android.material.bottomnavigation.BottomNavigationView

import org.json.JSONException

import unnamed.ActivityDashboardBinding
import unnamed.BaseActivity
import unnamed.CameraModel
import unnamed.ThreadNotification
import unnamed.ChatThread
import unnamed.ChatThreadAdapter
import unnamed.DailyReportFragment
import unnamed.DashboardPresenter
import unnamed.DaycareService
import unnamed.GalleryFragment
import unnamed.LandingFragment
import unnamed.NestedContainerFragment
import unnamed.Newsletter
import unnamed.NewsletterAdapter
import unnamed.Repository
import unnamed.ServerEvent
import unnamed.VideoInfo
import unnamed.VodFragment

/**
 * Implements the presenter's view plus the callbacks of the cameras, newsletter, landing,
 * chat-thread and video fragments, so every child screen reports back through this activity.
 */
class DashboardActivity : BaseActivity(),
        DashboardPresenter.View,
        CamerasFragment.OnFragmentInteractionListener,
        NewsletterAdapter.OnNewsletterClickListener,
        LandingFragment.NavigationListener,
        ChatThreadAdapter.OnChatThreadClickListener,
        VodFragment.VodFragmentListener {

    /**
     * Created in onCreate and destroyed in onDestroy; its saved state travels in the instance
     * bundle under "mPresenter".
     */
    private var presenter: DashboardPresenter? = null

    /**
     * The page fields are set by HomePagerAdapter.instantiateItem and cleared by destroyItem, so
     * each stays null until the pager has built that page.
     */
    private var cameras: CamerasFragment? = null

    private var dailyReports: DailyReportFragment? = null

    private var photoGallery: GalleryFragment? = null

    /**
     * Page 4 is a container with its own child back stack; navigateTo and openDashboard create it
     * on demand so they can call into it before the pager has instantiated it.
     */
    private var more: NestedContainerFragment? = null

    private var vod: VodFragment? = null

    /**
     * Set by hideMessageCard and kept across recreation; while true, showMessageCard only reveals
     * the card when called with now = true.
     */
    private var messageCardClosed = false

    /** A flag to track if the activity was opened from a notification.  */
    private var openedFromNotification: Boolean = false

    /** Bottom navigation bar  */
    private var bottomNavigationView: BottomNavigationView? = null

    /** Message box view.  */
    private var messageCardView: CardView? = null

    /** ViewPager manages primary content (Top Level Fragments).  */
    private var viewPager: BetterViewPager? = null

    /** Content fragment pager adapter.  */
    private var pagerAdapter: HomePagerAdapter? = null

    /** ViewBinding  */
    private lateinit var binding: ActivityDashboardBinding

    /**
     * Called by the pager's page-change listener with the pager position, which matches the
     * adapter positions. Leaving for pages 0 to 3 resets the More container to its root, so the
     * next visit to More starts at its menu. Positions outside 0 to 4 change nothing.
     */
    fun showPage(position: Int) {
        when (position) {
            0 -> {
                showTitle(R.string.title_frg_cameras)
                checkMenuItem(R.id.nav_camera)
                more?.resetToRoot()
            }

            1 -> {
                showTitle(R.string.title_frg_dailyreports)
                checkMenuItem(R.id.nav_daily_reports)
                more?.resetToRoot()
            }

            2 -> {
                showTitle(R.string.title_frg_picturegallery)
                checkMenuItem(R.id.nav_photo_gallery)
                more?.resetToRoot()
            }

            3 -> {
                showTitle(R.string.title_frg_vod)
                checkMenuItem(R.id.nav_vod)
                more?.resetToRoot()
            }

            4 -> {
                // The container keeps the title of whichever nested screen it shows. Example: with
                // newsletters open, that title is reused; before the container exists, the generic
                // More title is used.
                val titleResId = more?.titleResId ?: R.string.title_frg_more
                showTitle(titleResId)
                checkMenuItem(R.id.nav_more)
            }
        }
    }

    /** Shows a title in the toolbar. */
    private fun showTitle(titleResId: Int) {
        setActionBarTitleRes(titleResId)
    }

    /**
     * Used by the close button and by an empty message; the flag keeps later non-urgent messages
     * from showing the card again.
     */
    fun hideMessageCard() {
        messageCardClosed = true
        messageCardView?.visibility = View.GONE
    }

    /** returns the instance of the navigation widget..  */
    fun getBottomNavigationView(): BottomNavigationView? {
        return bottomNavigationView
    }

    /**
     * Null until onCreate has bound the layout.
     */
    fun getViewPager(): BetterViewPager? {
        return viewPager
    }

    /**
     * Reached from the bottom bar and the options menu. Ids for nested More screens are not in the
     * bottom menu, so checkMenuItem highlights More for them. The Up arrow is turned off because
     * every target is a root screen.
     */
    override fun navigateTo(navItemId: Int) {
        checkMenuItem(navItemId)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(false)

        // Pager indexes 0 to 4 match the HomePagerAdapter positions.
        if (navItemId == R.id.nav_camera) {
            viewPager!!.currentItem = 0
        } else if (navItemId == R.id.nav_daily_reports) {
            viewPager!!.currentItem = 1
        } else if (navItemId == R.id.nav_photo_gallery) {
            viewPager!!.currentItem = 2
        } else if (navItemId == R.id.nav_vod) {
            viewPager!!.currentItem = 3
        } else if (navItemId == R.id.nav_more) {
            viewPager!!.currentItem = 4
        } else if (navItemId == R.id.nav_logout) {
            logout()
        } else if (navItemId == R.id.nav_contact) {
            // The pager switches to page 4 before the nested screen is opened, so the container is
            // the visible page when it pushes contacts.
            if (more == null)
                more = NestedContainerFragment.newInstance()
            viewPager!!.currentItem = 4
            more!!.showContacts()
        } else if (navItemId == R.id.nav_newsletters) {
            if (more == null)
                more = NestedContainerFragment.newInstance()
            viewPager!!.currentItem = 4
            more!!.showNewsletters()
        } else if (navItemId == R.id.nav_manage_children) {
            if (more == null)
                more = NestedContainerFragment.newInstance()
            viewPager!!.currentItem = 4
            more!!.showManageChildren()
        } else if (navItemId == R.id.nav_settings) {
            startActivity(SettingsActivity.createIntent(this))
        } else if (navItemId == R.id.nav_change_pass) {
            // The user info fetch is asynchronous. On success it hides the progress view and opens
            // the form with the returned session; on failure it shows the server's error message
            // and opens nothing.
            hideKeyboard()
            (DaycareService.getInstance(this) as Repository).getUserInfo({ sessionInfo ->
                hideProgress()
                startActivity(ChangePassActivity.createIntent(this, sessionInfo))
            }, { serverResponse, _ ->
                showMessage(serverResponse.error.message)
            })
        } else if (navItemId == R.id.nav_request_child) {
            startActivity(RequestChildActivity.createIntent(this))
        } else if (navItemId == R.id.nav_user_profile) {
            hideKeyboard()
            (DaycareService.getInstance(this) as Repository).getUserInfo({ sessionInfo ->
                hideProgress()
                startActivity(UserInfoFormActivity.createIntent(this, sessionInfo))
            }, { serverResponse, _ ->
                showMessage(serverResponse.error.message)
            })
        } else if (navItemId == R.id.nav_chat_threads) {
            if (more == null)
                more = NestedContainerFragment.newInstance()
            viewPager!!.currentItem = 4
            more!!.showChatThreads()
        }
    }

    /**
     * Highlights the current navigation menu item.
     *
     * @param navItemId The corresponding navigation item.
     */
    fun checkMenuItem(navItemId: Int) {
        // findItem returns null for ids missing from the bottom menu. Example: nav_contact is
        // missing, so More gets checked instead. Logout is skipped so the current tab keeps its
        // highlight.
        val navigationMenuItem = bottomNavigationView!!.menu.findItem(navItemId)
        if (navigationMenuItem != null) {
            navigationMenuItem.isChecked = true
        } else if (navItemId != R.id.nav_logout) {
            bottomNavigationView!!.menu.findItem(R.id.nav_more).isChecked = true
        }
    }

    override fun onCameraSelected(camera: CameraModel) {
        val intent = StreamActivity.createIntent(this, camera)
        // The shared-element transition uses the cameras fragment's layout view. The non-null
        // assertion throws if that view is not in the current hierarchy.
        val transition = ActivityOptionsCompat.makeSceneTransitionAnimation(this, findViewById<View>(R.id.frg_cameras_relativelayout)!!, getString(R.string.transition_name_fragment))
        startActivity(intent, transition.toBundle())
    }

    override fun openDashboard(notification: ServerEvent) {
        // onCreate reads this flag after the presenter starts, to skip the default page 0 setup,
        // and then clears it.
        openedFromNotification = true
        val type = notification.type
        if (type != null) {
            // Type "1" opens daily reports, "2" the gallery, "3" and "4" a newsletter, "5" a chat
            // thread. A null or unknown type only reaches the base handling. Each handled branch
            // returns right after calling super, so the base handler runs once.
            when (type) {
                "1" -> {
                    // An existing fragment is retargeted in place; otherwise the new instance is
                    // built already pointing at the target.
                    if (dailyReports == null)
                        dailyReports = DailyReportFragment.newInstanceForTarget(notification.target, notification.info)
                    else
                        dailyReports!!.setTarget(notification.target, notification.info)
                    checkMenuItem(R.id.nav_daily_reports)
                    viewPager!!.currentItem = 1
                    super.openDashboard(notification)
                    return
                }

                "2" -> {
                    if (photoGallery == null)
                        photoGallery = GalleryFragment.newInstance()
                    photoGallery!!.setTargets(notification.target, notification.info)
                    checkMenuItem(R.id.nav_photo_gallery)
                    viewPager!!.currentItem = 2
                    super.openDashboard(notification)
                    return
                }

                "3", "4" -> {
                    if (more == null) {
                        more = NestedContainerFragment.newInstance()
                    }
                    try {
                        // info is parsed as a newsletter id. Example: "42" opens newsletter 42,
                        // while "abc" makes toInt throw, and the catch falls back to the
                        // newsletter list.
                        more!!.openNewsletter(notification.info.toInt())
                    } catch (e: Exception) {
                        more!!.showNewsletters()
                    }
                    checkMenuItem(R.id.nav_more)
                    viewPager!!.currentItem = 4
                    super.openDashboard(notification)
                    return
                }

                "5" -> {
                    if (more == null) {
                        more = NestedContainerFragment.newInstance()
                    }
                    try {
                        // Any exception from parsing the thread payload or opening it falls back
                        // to the thread list instead of a single chat.
                        more!!.openChat(ThreadNotification.from(notification).threadId)
                    } catch (e: Exception) {
                        more!!.showChatThreads()
                    }
                    checkMenuItem(R.id.nav_more)
                    viewPager!!.currentItem = 4
                    super.openDashboard(notification)
                    return
                }
            }
        }
        super.openDashboard(notification)
    }

    override fun openChat(chatThread: ChatThread) {
        startActivity(ChatActivity.createIntent(this, chatThread))
    }

    /**
     * Returns the presenter's restore result when a presenter bundle is present, and false
     * otherwise. The closed flag is applied to the card at once, so a card closed before
     * recreation stays hidden.
     */
    override fun loadInstanceState(bundle: Bundle?): Boolean {
        if (bundle == null)
            return false

        if (bundle.containsKey("mMessageCardViewClosed")) {
            messageCardClosed = bundle.getBoolean("mMessageCardViewClosed")
            messageCardView!!.visibility = if (messageCardClosed) View.GONE else View.VISIBLE
        }

        if (bundle.containsKey("mPresenter")) {
            return presenter!!.restoreState(bundle.getBundle("mPresenter"))
        }

        return false
    }

    /**
     * When the user is already on the matching More screen, the event updates it in place.
     * Newsletter types refresh the list and still post a notification. A chat message is handed to
     * the open thread with an alert, and the method returns without posting, even if JSON parsing
     * fails. All other cases are posted.
     */
    override fun showNotification(coreNotification: ServerEvent) {
        when (coreNotification.type) {
            "3", "4" -> {
                if (viewPager!!.currentItem == 4
                        && more?.isNewsletterShowing() == true) {
                    more?.newsletterFragment?.refresh()
                }
            }

            "5" -> {
                if (viewPager!!.currentItem == 4
                        && more?.isChatShowing() == true
                        && more?.chatThreadFragment != null) {
                    try {
                        val threadNotification = ThreadNotification.from(coreNotification)
                        more?.chatThreadFragment?.onMessageReceived(threadNotification.threadId, threadNotification.senderName, threadNotification.body, threadNotification.senderId, threadNotification.sentAt)
                        playAlertAndVibrate()
                    } catch (ignored: JSONException) {
                    }

                    return
                }
            }
        }
        postNotification(coreNotification)
    }

    override fun onNewsletterClick(newsletter: Newsletter, position: Int) {
        startActivity(NewsletterActivity.createIntent(this, newsletter))
    }

    override fun onVideoStreamSelected(video: VideoInfo) {
        startActivity(VoDActivity.createIntent(this, video))
    }

    /**
     * Runs on the UI thread, so callers on any thread can use it. An empty message hides the card
     * and marks it closed. Otherwise the card is shown if forced by now or not closed earlier, and
     * its text is updated even while the card stays hidden.
     */
    override fun showMessageCard(message: String, now: Boolean) {
        runOnUiThread {
            when {
                message.isEmpty() -> {
                    hideMessageCard()
                }
                messageCardView != null -> {
                    if (now ||
                            !messageCardClosed) {
                        messageCardView!!.visibility = View.VISIBLE
                    }

                    val textView = messageCardView!!.findViewById<View>(R.id.act_dashboard_cardview_message_textview) as TextView
                    textView.text = message
                }
            }
        }
    }

    /**
     * Reaches the gallery only while that page is instantiated; otherwise only the base class sees
     * the result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards the result to the photo gallery fragment.
        photoGallery?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The order matters: the views and the presenter must exist before loadInstanceState
     * dereferences them, and the presenter starts only after its state is restored.
     */
    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        binding = ActivityDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        configureToolbar(binding.toolbar, false)
        setProgressView(binding.progressView)

        messageCardView = binding.messageCardView
        binding.messageCloseButton.setOnClickListener {
            hideMessageCard()
        }

        bottomNavigationView = binding.bottomNavigation
        // Returning true lets the bar display the tapped item as selected.
        bottomNavigationView!!.setOnItemSelectedListener {
            navigateTo(it.itemId)
            true
        }


        viewPager = binding.viewPager
        pagerAdapter = HomePagerAdapter(supportFragmentManager)
        viewPager!!.run {
            adapter = pagerAdapter
            // With five pages, a limit of 4 keeps every page within range of any other. Swiping
            // therefore leaves all pages, and the adapter's stored references, in place.
            offscreenPageLimit = 4
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() { override fun onPageSelected(position: Int) = showPage(position) })
        }

        presenter = DashboardPresenter(this, DaycareService.getInstance(this))
        loadInstanceState(bundle)
        presenter!!.start()

        // A fresh launch not driven by a notification sets up page 0 by hand, because the pager
        // fires no page-selected event for its initial page.
        if (bundle == null && !openedFromNotification) {
            showPage(0)
        }

        // Cleared so a later launch is judged afresh.
        openedFromNotification = false

        if (intent != null) {
            handleIntent(intent)
        }

        // Back on cameras closes the activity. On More, back first pops the container's nested
        // stack, and only an empty stack sends the user to cameras. Any other tab returns to
        // cameras by selecting it on the bar, which runs navigateTo through the listener.
        onBackPressedDispatcher.addCallback(this) {
            val currentItem = viewPager!!.currentItem
            when (currentItem) {
                0 -> {
                    finish()
                }
                4 -> {
                    if (more != null) {
                        if (more?.view != null) {
                            val popped = more?.childFragmentManager?.popBackStackImmediate()
                            if (!popped!!) {
                                bottomNavigationView?.selectedItemId = R.id.nav_camera
                            } else {
                                // After a pop the container shows its root again, so the generic
                                // title is restored, both on the toolbar and in the container for
                                // showPage.
                                showTitle(R.string.title_frg_more)
                                more?.titleResId = R.string.title_frg_more
                                supportActionBar?.setDisplayHomeAsUpEnabled(false)
                            }
                        }
                    }
                }
                else -> {
                    bottomNavigationView?.selectedItemId = R.id.nav_camera
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.destroy()
    }

    /**
     * Every menu item, including ones not on the bottom bar, goes through navigateTo before the
     * base class sees it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        navigateTo(item.itemId)
        return super.onOptionsItemSelected(item)
    }

    /**
     * A restored pager sitting on page 0 fires no page-selected event, so its title and highlight
     * are set here.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        if (viewPager!!.currentItem == 0) {
            showPage(0)
        }
    }

    /**
     * The closed flag and the presenter's state are written under the keys loadInstanceState
     * reads.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter?.let {
            outState.putBundle("mPresenter", it.saveState())
        }
        // The key matches the one loadInstanceState reads, so a card the user closed stays closed
        // after recreation.
        outState.putBoolean("mMessageCardViewClosed", messageCardClosed)
    }


    /**
     * A PagerAdapter that manages the content navigation fragments
     * and keeps references to the instantiated ones.
     */
    inner class HomePagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {

        /**
         * Hands back the stored fragment if there is one, or a new instance. Positions above 4
         * fall back to cameras, though getCount limits positions to 0 to 4.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> cameras ?: CamerasFragment.createWithCheckable(false)
                1 -> dailyReports ?: DailyReportFragment.newInstance()
                2 -> photoGallery ?: GalleryFragment.newInstance()
                3 -> vod ?: VodFragment.newInstance()
                4 -> more ?: NestedContainerFragment.newInstance()
                else -> cameras ?: CamerasFragment.createWithCheckable(false)
            }
        }

        override fun getCount(): Int {
            return 5
        }

        /**
         * The base class may return a fragment restored by the FragmentManager rather than the one
         * getItem built. Storing the result keeps the activity's fields pointing at the fragment
         * that is actually attached.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            when (position) {
                0 -> cameras = fragment as CamerasFragment
                1 -> dailyReports = fragment as DailyReportFragment
                2 -> photoGallery = fragment as GalleryFragment
                3 -> vod = fragment as VodFragment
                4 -> more = fragment as NestedContainerFragment
            }
            return fragment
        }

        /**
         * Clears the stored reference before the base class removes the page, so later lookups
         * create or fetch a fresh instance.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            when (position) {
                0 -> cameras = null
                1 -> dailyReports = null
                2 -> photoGallery = null
                3 -> vod = null
                4 -> more = null
            }
            super.destroyItem(container, position, `object`)
        }
    }


    /**
     * Factory to create an intent to open Activity.
     */
    companion object IntentFactory {
        /**
         * Creates an intent to open Activity.
         *
         * @param context The activity's context.
         * @return The Intent created.
         */
        fun createIntent(context: Context): Intent {
            // Same as createIntentWithNotification with no notification attached.
            return createIntentWithNotification(context)
        }

        /**
         * Creates an intent to open Activity.
         *
         * @param context The activity's context.
         * @param notification The notification to open, if any.
         * @return The Intent created.
         */
        @Suppress("MemberVisibilityCanBePrivate")
        fun createIntentWithNotification(context: Context,
                                         notification: ServerEvent? = null): Intent {
            // The notification goes under the "CoreNotification" extra, and a null value puts a
            // null extra.
            return Intent(context, DashboardActivity::class.java)
                    .putExtra("CoreNotification", notification)
        }
    }
}
