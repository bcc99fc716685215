/*
 * Supplies a ViewModel instance for a requested ViewModel class.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

public interface ModelProvider {
     ViewModel getModel(Class modelClass);
}
