/*
 * A province picker view that fills its option list from the context-bound ProvinceRegistry, adds
 * two extra entries taken from the registry's "-" placeholder, and keeps the chosen province
 * across state saves by its code. Construction sets default label and default-text ids, lets
 * layout attributes override them, and then builds the adapter. Saving stores the selected
 * province's code, and restoring looks that code up in the registry and selects the match.
 * setProvinceByName is a separate entry point that turns a blank name into the placeholder.
 */
package ca.quadatec.adamlib.regionpicker.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

import unnamed.OptionAdapter;
import com.talrovik.R;

import unnamed.Province;
import unnamed.ProvinceRegistry;
import unnamed.RegionPickerView;
import unnamed.ResourceIdsTwo;

public class ProvinceView extends RegionPickerView<Province>
{
    public OptionAdapter      adapter;
    public int               labelResId;
    public int               defaultResId;

    public ProvinceView(Context context, AttributeSet attrs)
    {
        this(context, attrs, R.attr.pickerViewStyle);
    }

    public ProvinceView (Context context, AttributeSet attrs, int defStyle)
    {
        super (context, attrs, defStyle);
        // readAttributes keeps this label when the label attribute is missing.
        this.labelResId = ResourceIdsTwo.LABEL_PROVINCE;
        this.defaultResId = android.R.string.cancel;
        readAttributes(context, attrs);
        // Runs after readAttributes so that setTextResources receives the ids the layout chose.
        setupAdapter(context);
    }

    public final void setupAdapter(Context context)
    {
        ProvinceRegistry registry = ProvinceRegistry.getInstance (context);
        this.adapter = new OptionAdapter ();
        this.adapter.setProvinces (registry.getProvinces ());

        // the "-" placeholder entry and the entry related to it
        Province placeholder = registry.getProvinceMap ().get ("-");
        // The related entry comes first and the placeholder second. The map must hold a "-" key,
        // since getRelated is called directly on the lookup result.
        this.adapter.setExtraItems(Arrays.asList(placeholder.getRelated (), placeholder));

        setOptionRecyclerAdapter  (adapter);
        this.setTextResources (this.labelResId, this.defaultResId);
    }

    public void readAttributes(Context context, AttributeSet attrs)
    {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProvinceView);
        this.labelResId = typedArray.getResourceId(R.styleable.ProvinceView_label, this.labelResId);
        // The default text falls back to the cancel string, not to the field's current value.
        this.defaultResId = typedArray.getResourceId(R.styleable.ProvinceView_defaultText, android.R.string.cancel);
        typedArray.recycle ();
    }

    public String getProvinceByCode ()
    {
        // Saves the province code, not the name.
        return this.getLabeledModel () != null ? this.getLabeledModel ().getCode() : "";
    }

    @Override
    public void onRestoreInstanceState (Parcelable parcelable)
    {
        SavedState state = (SavedState) parcelable;
        super.onRestoreInstanceState (state.getSuperState ());
        setProvinceByCode(state.provinceCode);
    }

    @Override
    public Parcelable onSaveInstanceState ()
    {
        Parcelable superState = super.onSaveInstanceState ();
        return new ProvinceView.SavedState(superState, getProvinceByCode());
    }

    public void setProvinceByCode(String code)
    {
        // Counterpart of getProvinceByCode. Restore passes the saved code here, which is the empty
        // string when nothing was selected.
        selectOption(ProvinceRegistry.getInstance (getContext()).findByCode (code));
    }

    public void setProvinceByName(String name)
    {
        // Null or empty input becomes "-", so a blank name looks up the placeholder entry instead
        // of searching for an empty name.
        name = (name == null || name.isEmpty()) ? "-" : name;
        selectOption(ProvinceRegistry.getInstance (getContext()).findByName (name));
    }

    public static class SavedState extends View.BaseSavedState
    {
        public final String provinceCode;

        public SavedState(Parcelable parcelable, String provinceCode)
        {
            super(parcelable);
            this.provinceCode = provinceCode;
        }

        public SavedState(Parcel parcel)
        {
            super(parcel);
            this.provinceCode = parcel.readString ();
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            // Written after the parent state, matching the read order in the Parcel constructor.
            out.writeString(provinceCode);
        }

        public static final Creator<ProvinceView.SavedState> CREATOR = new Creator<ProvinceView.SavedState>() {
            @Override
            public ProvinceView.SavedState createFromParcel(Parcel source)
            {
                return new ProvinceView.SavedState(source);
            }

            @Override
            public ProvinceView.SavedState[] newArray(int size)
            {
                return new ProvinceView.SavedState[size];
            }
        };
    }
}
