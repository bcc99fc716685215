/*
 * A list adapter that renders an array of Option entries as text rows with an optional left icon.
 * Entries come either from setOptions, which pairs labels with drawable ids, or from region lists
 * plus extra items. setRegionOptions rebuilds those into icon-less options that keep their source
 * model. Every setter replaces the whole options array and calls notifyDataSetChanged, and
 * getModel maps a row back to its region.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.content.res.AppCompatResources;

import ca.quadatec.adamlib.widget.textview.VectorCompatTextView;

import com.talrovik.R;

import java.util.ArrayList;
import java.util.List;

public class OptionAdapter extends BaseAdapter {
	public final Context context;
	/**
	 * The array starts empty, so getCount is 0 before any setter runs.
	 */
	public Option[] options = new Option[0];
	public OptionAdapter(final Context context) {
		this.context = context;
	}

	/** Regions shown by a RegionPickerView; no icons. */
	public List<Labeled> regions = new ArrayList<>();
	public List<Labeled> extraItems = new ArrayList<>();

	public OptionAdapter() {
		this(null);
	}

	public void setProvinces(final List<Province> provinces) {
		// The list is copied, so later changes to the caller's list do not reach the adapter. The
		// extra items stay in place.
		regions = new ArrayList<>(provinces);
		setRegionOptions();
	}

	public void setCountries(final List<Country> countries) {
		regions = new ArrayList<>(countries);
		setRegionOptions();
	}

	/** Entries listed after the regions, such as "none" or "other". */
	public void setExtraItems(final List<? extends Labeled> items) {
		// This replaces any earlier extra items. Null entries are dropped, so the row count may be
		// smaller than items.size().
		extraItems = new ArrayList<>();
		for (Labeled item : items) {
			if (item != null) extraItems.add(item);
		}
		setRegionOptions();
	}

	private void setRegionOptions() {
		// Regions come first, then extra items. For example, two provinces and one extra item give
		// three rows at positions 0 to 2.
		List<Labeled> all = new ArrayList<>(regions);
		all.addAll(extraItems);
		options = new Option[all.size()];
		for (int i = 0; i < options.length; ++i) {
			// Icon id 0 means getView sets no drawable. model keeps the region or extra item for
			// getModel.
			options[i] = new Option(all.get(i).getLabel(), 0);
			options[i].model = all.get(i);
		}
		notifyDataSetChanged();
	}

	/** The region at a position, or null for a position out of range or a plain option. */
	public Labeled getModel(int position) {
		Option option = (Option) getItem(position);
		return option == null ? null : option.model;
	}
	public void setOptions(final String[] labels, final int[] drawables) {
		// Each label needs a matching drawable id, with 0 for no icon. These options carry no
		// model, so getModel returns null for them.
		if (labels.length != drawables.length) throw new IllegalStateException("Must have same number of text and drawables");
		options = new Option[labels.length];
		for (int i = 0; i < options.length; ++i) {
			options[i] = new Option(labels[i], drawables[i]);
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return options.length;
	}
	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		if (position < 0 || position >= options.length) return null;
		return options[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VectorCompatTextView view;
		if (convertView == null) {
			// convertView is reused when given, and it must be the VectorCompatTextView that this
			// method inflates.
			view = (VectorCompatTextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.listrow_dialogoption, parent, false);
		} else {
			view = (VectorCompatTextView) convertView;
		}

		final Option item = (Option) getItem(position);
		// A null text falls back to textResId.
		if (item.text == null) {
			view.setText(item.textResId);
		} else {
			view.setText(item.text);
		}

		if (item.iconResId != 0) {
			view.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(parent.getContext(), item.iconResId), null, null, null);
		}

		return view;
	}
	public class Option {
		public String text;
		public int textResId = 0;
		public int iconResId;
		public Labeled model;

		public Option(String text, int iconResId) {
			this.text = text;
			this.iconResId = iconResId;
		}
	}
}
