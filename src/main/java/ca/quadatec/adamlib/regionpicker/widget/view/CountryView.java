/*
 * A country picker view that fills its option list from the shared CountryRegistry and keeps the
 * chosen country across state saves by its name. The constructor sets default label and
 * default-text ids, lets layout attributes override them, and only then builds the adapter, which
 * passes both ids on. On save the selected country's name goes into a SavedState, and on restore
 * it is looked up in the registry and selected again.
 */
package ca.quadatec.adamlib.regionpicker.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.Country;
import unnamed.CountryRegistry;
import unnamed.OptionAdapter;
import com.talrovik.R;

import unnamed.RegionPickerView;
import unnamed.ResourceIdsTwo;

public class CountryView extends RegionPickerView<Country>
{
    public OptionAdapter      adapter;
    public int               labelResId;
    public int               defaultResId;

    public CountryView(Context context, AttributeSet attrs)
    {
        this(context, attrs, R.attr.pickerViewStyle);
    }

    public CountryView (Context context, AttributeSet attrs, int defStyle)
    {
        super (context, attrs, defStyle);
        // readAttributes keeps this label when the label attribute is missing.
        this.labelResId = ResourceIdsTwo.LABEL_COUNTRY;
        this.defaultResId = android.R.string.cancel;
        // Attributes must be read before setupAdapter, because setupAdapter hands labelResId and
        // defaultResId to setTextResources; in the other order the layout's values would be
        // ignored.
        readAttributes(context, attrs);
        setupAdapter(context);
    }

    public final void setupAdapter(Context context)
    {
        CountryRegistry registry = CountryRegistry.getInstance ();
        this.adapter = new OptionAdapter ();
        this.adapter.setCountries (registry.getCountries ());

        setOptionRecyclerAdapter  (adapter);
        this.setTextResources (this.labelResId, this.defaultResId);
    }

    public void readAttributes(Context context, AttributeSet attrs)
    {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountryView);
        this.labelResId = typedArray.getResourceId(R.styleable.CountryView_label, this.labelResId);
        // Unlike the label, the default text falls back to the cancel string itself rather than to
        // the field's current value.
        this.defaultResId = typedArray.getResourceId(R.styleable.CountryView_defaultText, android.R.string.cancel);
        // The TypedArray goes back to the shared pool here and must not be read afterwards.
        typedArray.recycle ();
    }

    public String getCountryByName ()
    {
        // Yields an empty string when no model is selected, and that is what gets saved in that
        // case.
        return this.getLabeledModel () != null ? this.getLabeledModel ().getName() : "";
    }

    @Override
    public void onRestoreInstanceState (Parcelable parcelable)
    {
        SavedState state = (SavedState) parcelable;
        super.onRestoreInstanceState (state.getSuperState ());
        // The restored selection depends on the registry still finding a country by this exact
        // name.
        setCountryByName(state.countryName);
    }

    @Override
    public Parcelable onSaveInstanceState ()
    {
        Parcelable superState = super.onSaveInstanceState ();
        return new SavedState(superState, getCountryByName());
    }

    public void setCountryByName(String name)
    {
        selectOption(CountryRegistry.getInstance ().findByName (name));
    }

    public static class SavedState extends View.BaseSavedState
    {
        public final String countryName;

        public SavedState(Parcelable parcelable, String countryName)
        {
            super(parcelable);
            this.countryName = countryName;
        }

        public SavedState(Parcel parcel)
        {
            super(parcel);
            this.countryName = parcel.readString ();
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            // The parent state is written first and the name last, and the Parcel constructor must
            // read them in the same order.
            super.writeToParcel(out, flags);
            out.writeString(countryName);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source)
            {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size)
            {
                return new SavedState[size];
            }
        };
    }
}
