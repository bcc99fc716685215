/*
 * An auto-complete field made to act as a read-only drop-down picker. Focusing it loads the whole
 * list and turns off typing, each tap toggles the list, and picking a row stores that row's
 * position. dropDownShowing mirrors whether the list is open: the show and dismiss overrides keep
 * it current, and focus loss clears it. The position survives a state save and restore through
 * SavedState.
 */
package ca.quadatec.adamlib.widget.textview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.talrovik.R;

public class SpinnerAutoCompleteEditText extends AppCompatAutoCompleteTextView 
implements AdapterView.OnItemClickListener
{
	//fields
	public int position;
	public boolean dropDownShowing;
	
	//constructor
	public SpinnerAutoCompleteEditText(Context context, AttributeSet attrs){
		super(context, attrs);
		// The position stays INVALID_POSITION (-1) until a row is picked.
		position = AdapterView.INVALID_POSITION; //default of nothing selected
		setOnItemClickListener(this);
	}
	
	/**
	 * Parcels the parent state followed by the position, and the parcel constructor reads them
	 * back in that same order.
	 */
	public static class SavedState extends BaseSavedState
	{
		public final int selectedPosition;

		public SavedState(Parcelable super_state, int selected_position)
		{
			super(super_state);

			this.selectedPosition = selected_position;
		}

		public static final Creator<SpinnerAutoCompleteEditText.SavedState> CREATOR =
			new Creator<SpinnerAutoCompleteEditText.SavedState>()
		{
			public SpinnerAutoCompleteEditText.SavedState createFromParcel(Parcel source)
			{
				return new SpinnerAutoCompleteEditText.SavedState(source);
			}

			public SpinnerAutoCompleteEditText.SavedState[] newArray(int size)
			{
				return new SpinnerAutoCompleteEditText.SavedState[size];
			}
		};

		public SavedState(Parcel in)
		{
			super(in);

			this.selectedPosition = in.readInt();
		}

		public void writeToParcel(Parcel out, int flags)
		{
			super.writeToParcel(out, flags);

			out.writeInt(selectedPosition);
		}
	}
	
	//methods	
	@Override
	public void dismissDropDown(){
		super.dismissDropDown();
		dropDownShowing = false;
	}
	
	@Override
	public boolean enoughToFilter(){
		// Lets any text, even empty text, start filtering, so the full list shows without typing.
		return true;
	}
	
	public int getPosition(){
		return position;
	}
	
	@Override
	public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect){
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if(focused){
			// Filtering on empty text makes the adapter yield every row.
			performFiltering("", 0);
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
			// The soft keyboard is hidden first, and without a key listener the text cannot be
			// typed.
			setKeyListener(null);
			dismissDropDown();
		}
		else{
			dropDownShowing = false;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id){
		position = itemPosition;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
	    // Expects the SavedState built by onSaveInstanceState; any other Parcelable causes a
	    // ClassCastException.
	    SavedState save_state = (SavedState) state;

	    super.onRestoreInstanceState(save_state.getSuperState());

	    position = save_state.selectedPosition;
	}

	@Override
	public Parcelable onSaveInstanceState() {
	    Parcelable super_state = super.onSaveInstanceState();

	    return new SavedState(super_state, position);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean handled = true;
		switch(event.getAction())
		{
			case MotionEvent.ACTION_UP:
				// Each tap release opens a closed list, taking focus first, or closes an open one.
				// Either way the event then goes on to the parent handling.
				if(dropDownShowing)
				{
					dismissDropDown();
				}
				else
				{
					requestFocus();
					showDropDown();
				}
				// fall through to the default handling
			default:
				handled = super.onTouchEvent(event);
		}
		return handled;
	}

	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top,
	Drawable right, Drawable bottom)
	{
		// set only right drawable
		Drawable r = AppCompatResources.getDrawable(getContext(), R.drawable.ic_arrow_drop_down_black_24dp);
		if(r != null)
		{
			r.mutate().setAlpha(0x42);
			right = r;
		}

		// Passes the drawables to the relative setter, so left and right land at start and end and
		// swap sides in right-to-left layouts.
		super.setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom);
	}
	
	@Override
	public void showDropDown(){
		super.showDropDown();
		dropDownShowing = true;
	}
	
}
