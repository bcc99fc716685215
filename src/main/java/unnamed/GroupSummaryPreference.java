/*
 * Preference row standing for a collapsed set of preferences. It uses the expand-button layout,
 * icon and title, sorts at order 999 and shows the hidden preferences' titles joined as its
 * summary. getId returns the given base id plus one million.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GroupSummaryPreference extends Preference {
    public long id;

   public GroupSummaryPreference(Context context, List preferences, long baseId) {
      super(context);
      this.initDefaults();
      this.summarizeChildren(preferences);
      // getId() returns this value, so baseId 5 gives 1000005.
      this.id = baseId + 1000000L;
   }

   public final void initDefaults() {
      this.setLayoutResource(R.layout.expand_button);
      this.setIcon(R.drawable.ic_arrow_down_24dp);
      this.setTitle(R.string.expand_button_title);
      this.setOrder(999);
   }

   // Joins the titles of the given preferences, skipping those nested in an already titled group.
   public final void summarizeChildren(List preferences) {
       List titledGroups = new ArrayList();
       CharSequence summary = null;
      Iterator iterator = preferences.iterator();

      while(iterator.hasNext()) {
          Preference preference = (Preference)iterator.next();
          CharSequence title = preference.getTitle();
          // A titled group is recorded so that its descendants are skipped. The group's own title
          // is still added below unless its parent was recorded earlier.
          if (preference instanceof PreferenceGroup && !TextUtils.isEmpty(title)) {
              titledGroups.add((PreferenceGroup)preference);
          }

          // Nested groups under a recorded group are recorded too, so deeper descendants are
          // skipped as well. This needs parents to come before their children in the list.
          if (titledGroups.contains(preference.getParent())) {
              if (preference instanceof PreferenceGroup) {
                  titledGroups.add((PreferenceGroup)preference);
              }
          } else if (!TextUtils.isEmpty(title)) {
              if (summary == null) {
                  summary = title;
              } else {
                  // Each title is joined to the running summary through the summary_collapsed_preference_list format string.
                  summary = this.getContext().getString(R.string.summary_collapsed_preference_list, summary, title);
              }
          }
      }

      // For titles A, B and C in that order, the summary is format(format(A, B), C). With no
      // usable title it stays null.
      this.setSummary(summary);
   }

   @Override
   public void onBindViewHolder(PreferenceViewHolder holder) {
      super.onBindViewHolder(holder);
      holder.setDividerAllowedAbove(false);
   }

   // Preference.getId() is package-private, so this does not override it.
   public long getId() {
      return this.id;
   }
}
