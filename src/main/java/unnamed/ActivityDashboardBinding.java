/*
 * Holds the dashboard layout's toolbar, progress bar, message card and its close button, bottom
 * navigation and pager, each found once from the root. inflate builds the view tree and passes it
 * to bind, and bind can also take a root that was inflated elsewhere.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import ca.quadatec.adamlib.widget.pager.BetterViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talrovik.R;

/**
 * The views of layout activity_dashboard, looked up once.
 */
public final class ActivityDashboardBinding {
    public final LinearLayout rootView;
    public final Toolbar toolbar;
    public final View progressView;
    public final CardView messageCardView;
    public final View messageCloseButton;
    public final BottomNavigationView bottomNavigation;
    public final BetterViewPager viewPager;

    public ActivityDashboardBinding(LinearLayout rootView, Toolbar toolbar, View progressView, CardView messageCardView,
                                    View messageCloseButton, BottomNavigationView bottomNavigation, BetterViewPager viewPager) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.progressView = progressView;
        this.messageCardView = messageCardView;
        this.messageCloseButton = messageCloseButton;
        this.bottomNavigation = bottomNavigation;
        this.viewPager = viewPager;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityDashboardBinding inflate(LayoutInflater inflater) {
        // The tree is inflated with no parent and is not attached, so the caller adds getRoot()
        // itself, for example through setContentView.
        return bind(inflater.inflate(R.layout.activity_dashboard, null, false));
    }

    public static ActivityDashboardBinding bind(View rootView) {
        // The root must be a LinearLayout or the cast throws. The findViewById results are stored
        // unchecked, so an id that is not found leaves its field null.
        return new ActivityDashboardBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.act_dashboard_toolbar),
                rootView.findViewById(R.id.act_dashboard_progressbar),
                rootView.findViewById(R.id.act_dashboard_cardview_message),
                rootView.findViewById(R.id.act_dashboard_cardview_message_close),
                rootView.findViewById(R.id.act_dashboard_bottomnavigation),
                rootView.findViewById(R.id.act_dashboard_viewpager));
    }
}
