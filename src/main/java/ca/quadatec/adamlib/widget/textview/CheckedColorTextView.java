/*
 * A TextView that implements Checkable by switching its text color, on each setChecked call,
 * between a checked color and the text color given in its XML.
 */
package ca.quadatec.adamlib.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

import com.talrovik.R;

public class CheckedColorTextView extends AppCompatTextView implements Checkable
{
	//fields
	public int checkedColor;
	public int uncheckedColor;
	public Boolean checked = false;

	//constructor
	public CheckedColorTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		//default checked color
		checkedColor = 0xFF888888; //gray
		uncheckedColor = 0xFF000000; //black, the default font color

		//get attribute
		TypedArray styled =
				context.obtainStyledAttributes(attrs, R.styleable.CheckedColorTextView);
		// The styled value, or black when it is absent, replaces the gray set just above.
		checkedColor = styled.getColor(R.styleable.CheckedColorTextView_checkedColor, 0xFF000000); //default color is black
		styled.recycle();

		//get color from text color
		styled = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
		// The unchecked color is the view's XML textColor read as a plain color, or black when
		// there is none.
		uncheckedColor = styled.getColor(0, 0xFF000000);
		styled.recycle();
	}

	//methods
	@Override
	public boolean isChecked()
	{
		return checked;
	}

	@Override
	public void setChecked(boolean checked)
	{
		this.checked = checked;
		// The constructor applies neither color, so the text keeps its XML color until the first
		// setChecked call.
		if(isChecked())
		{
			setTextColor(checkedColor);
		}
		else
		{
			setTextColor(uncheckedColor);
		}
	}

	@Override
	public void toggle()
	{
		setChecked(!checked);
	}

}
