/*
 * Abstracts a toolbar for an action bar: it takes a window callback and title, attaches a menu
 * with a presenter callback, and shows, queries or dismisses the overflow menu and expanded action
 * view.
 */
package unnamed;

import android.view.Menu;
import android.view.Window;

import androidx.appcompat.view.menu.MenuPresenter;

public interface ToolbarWrapper {
  void setWindowCallback(Window.Callback cb);

  void setWindowTitle(CharSequence title);

  void initMenu(Menu menu, MenuPresenter.Callback cb);

  boolean canShowOverflowMenu();

  void dismissPopupMenus();

  boolean isOverflowMenuShowing();

  boolean isOverflowMenuShowPending();

  boolean showOverflowMenu();

  boolean hasExpandedActionView();

  void setIcon(int auxId);

  void collapseActionView();
}
