package ca.quadatec.adamlib.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.DrawableTint;
import unnamed.StyleIds;

/**
 * Text view that tints its compound drawables with a color set in XML.
 */
public class VectorCompatTextView extends AppCompatTextView 
{
	//fields
	public int tintColor = 0xFFFFFFFF; //white by default, meaning no tint

	//constructor
	public VectorCompatTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		readAttributes(context, attrs);
	}

	//methods
	public void readAttributes(Context context, AttributeSet attrs){
		// Without attributes, there is no tint and no drawables are set here.
		if(attrs == null)
		{
			return;
		}

		TypedArray styled =
			context.obtainStyledAttributes(attrs, StyleIds.VECTOR_COMPAT_TEXT_VIEW);

		tintColor = styled.getColor(StyleIds.VECTOR_COMPAT_TEXT_VIEW_TINT_COLOR, 0xFFFFFFFF);
		Drawable left =
			styled.getDrawable(StyleIds.VECTOR_COMPAT_TEXT_VIEW_LEFT_DRAWABLE);
		Drawable right =
			styled.getDrawable(StyleIds.VECTOR_COMPAT_TEXT_VIEW_RIGHT_DRAWABLE);
		Drawable bottom =
			styled.getDrawable(StyleIds.VECTOR_COMPAT_TEXT_VIEW_BOTTOM_DRAWABLE);
		Drawable top =
			styled.getDrawable(StyleIds.VECTOR_COMPAT_TEXT_VIEW_TOP_DRAWABLE);
		// Opaque white is the marker for no tint, so an exact white tint cannot be requested.
		if(tintColor != 0xFFFFFFFF)
		{
			if(left != null)
			{
				DrawableTint.setTint(left, tintColor);
			}
			if(right != null)
			{
				DrawableTint.setTint(right, tintColor);
			}
			if(bottom != null)
			{
				DrawableTint.setTint(bottom, tintColor);
			}
			if(top != null)
			{
				DrawableTint.setTint(top, tintColor);
			}
		}
		// This goes through the override below, which applies the tint again when one is set.
		setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);

		styled.recycle();
	}

	/**
	 * Drawables set from code get the same tint as those read from XML.
	 */
	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top,
	Drawable right, Drawable bottom)
	{
		if(tintColor != 0xFFFFFFFF)
		{
			if(left != null)
			{
				DrawableTint.setTint(left, tintColor);
			}
			if(top != null)
			{
				DrawableTint.setTint(top, tintColor);
			}
			if(right != null)
			{
				DrawableTint.setTint(right, tintColor);
			}
			if(bottom != null)
			{
				DrawableTint.setTint(bottom, tintColor);
			}
		}
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}
}
