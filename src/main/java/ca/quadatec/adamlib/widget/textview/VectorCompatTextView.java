/*
 * A TextView that takes its four compound drawables from styled attributes and tints them all with
 * one color. Opaque white stands for no tint, so the tint is skipped when the color is white, and
 * white itself cannot be applied as a tint. The override also tints drawables that code sets
 * later.
 */
package ca.quadatec.adamlib.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.talrovik.R;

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
		// With no attributes, no drawables are set and tintColor stays white.
		if(attrs == null)
		{
			return;
		}

		TypedArray styled =
			context.obtainStyledAttributes(attrs, R.styleable.VectorCompatTextView);

		tintColor = styled.getColor(R.styleable.VectorCompatTextView_tintColor, 0xFFFFFFFF);
		Drawable left =
			styled.getDrawable(R.styleable.VectorCompatTextView_leftDrawable);
		Drawable right =
			styled.getDrawable(R.styleable.VectorCompatTextView_rightDrawable);
		Drawable bottom =
			styled.getDrawable(R.styleable.VectorCompatTextView_bottomDrawable);
		Drawable top =
			styled.getDrawable(R.styleable.VectorCompatTextView_topDrawable);
		// These drawables are tinted here and then again, with the same color, in the setter
		// called below.
		if(tintColor != 0xFFFFFFFF)
		{
			if(left != null)
			{
				DrawableCompat.setTint(left, tintColor);
			}
			if(right != null)
			{
				DrawableCompat.setTint(right, tintColor);
			}
			if(bottom != null)
			{
				DrawableCompat.setTint(bottom, tintColor);
			}
			if(top != null)
			{
				DrawableCompat.setTint(top, tintColor);
			}
		}
		setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);

		styled.recycle();
	}

	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top,
	Drawable right, Drawable bottom)
	{
		// Tints each non-null drawable in place before passing it on; null sides stay empty.
		if(tintColor != 0xFFFFFFFF)
		{
			if(left != null)
			{
				DrawableCompat.setTint(left, tintColor);
			}
			if(top != null)
			{
				DrawableCompat.setTint(top, tintColor);
			}
			if(right != null)
			{
				DrawableCompat.setTint(right, tintColor);
			}
			if(bottom != null)
			{
				DrawableCompat.setTint(bottom, tintColor);
			}
		}
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}
}
