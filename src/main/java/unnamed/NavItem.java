package unnamed;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

/** A row of a navigation list: where it leads (a nav id), its title and icon. */
public class NavItem {
    private final int navId;
    private final int titleRes;
    private final int iconRes;

    public NavItem(@IdRes int navId, @StringRes int titleRes, @DrawableRes int iconRes) {
        this.navId = navId;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public int getNavId() {
        return navId;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
