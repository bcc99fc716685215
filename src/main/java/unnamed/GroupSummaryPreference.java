package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GroupSummaryPreference extends Preference {
    public long orderBase;

   public GroupSummaryPreference(Context context, List preferences, long baseId) {
      super(context);
      this.initDefaults();
      this.summarizeChildren(preferences);
      // r() returns this value, so baseId 5 gives 1000005.
      this.orderBase = baseId + 1000000L;
   }

   public final void initDefaults() {
      this.t0(rc2.a);
      this.q0(mb2.a);
      this.A0(fd2.b);
      this.x0(999);
   }

   // Joins the titles of the given preferences, skipping those nested in an already titled group.
   public final void summarizeChildren(List preferences) {
       List titledGroups = new ArrayList();
       CharSequence summary = null;
      Iterator iterator = preferences.iterator();

      while(iterator.hasNext()) {
          Preference preference = (Preference)iterator.next();
          CharSequence title = preference.G();
          // A titled group is recorded before its own parent is checked, so its title still counts
          // unless that parent is skipped.
          if (preference instanceof PreferenceGroup && !TextUtils.isEmpty(title)) {
              titledGroups.add((PreferenceGroup)preference);
          }

          // Children of a recorded group are skipped. A skipped child that is itself a group is
          // recorded so that its descendants are skipped too. This relies on parents coming before
          // their children in the list.
          if (titledGroups.contains(preference.w())) {
              if (preference instanceof PreferenceGroup) {
                  titledGroups.add((PreferenceGroup)preference);
              }
          } else if (!TextUtils.isEmpty(title)) {
              if (summary == null) {
                  summary = title;
              } else {
                  // Each title is joined to the running summary through the fd2.e format string.
                  summary = this.n().getString(fd2.e, summary, title);
              }
          }
      }

      // The summary is null when no title qualified.
      this.y0(summary);
   }

   @Override
   public void U(r62 holder) {
      super.U(holder);
      holder.g(false);
   }

   @Override
   public long r() {
      return this.orderBase;
   }
}
