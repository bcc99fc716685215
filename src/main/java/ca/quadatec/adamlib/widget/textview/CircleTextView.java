/*
 * A TextView drawn on a filled circle with a ring around it, sized to the larger of its two sides.
 * The colors and the ring width come from styled attributes. The setters can change them, and draw
 * reads the new values the next time it runs.
 */
package ca.quadatec.adamlib.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.talrovik.R;

public class CircleTextView extends AppCompatTextView
{
	//fields
	public int strokeColor;
	public int solidColor;
	public float strokeWidth;

	//constructor
	public CircleTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		readAttributes(context, attrs);
	}

	//methods
	@Override
	public void draw(Canvas canvas)
	{
		Paint circlePaint = new Paint();
		circlePaint.setColor(solidColor);
		circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		Paint strokePaint = new Paint();
		strokePaint.setColor(strokeColor);
		strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		//
		int height = getHeight();
		int width = getWidth();
		// Example: a view 80 wide and 60 high gives a diameter of 80 and a radius of 40, so the
		// circle is centered at (40, 40).
		int diameter = height > width ? height : width;
		int radius = diameter / 2;
		// Each set asks for a layout and a redraw, so only a new diameter is set.
		if (getMaxHeight() != diameter || getMaxWidth() != diameter)
		{
			setHeight(diameter);
			setWidth(diameter);
		}
		// The stroke color first fills the whole circle. The solid circle, smaller by strokeWidth,
		// then covers it and leaves a ring strokeWidth pixels wide, and super.draw puts the text
		// on top last.
		canvas.drawCircle(radius, radius, radius, strokePaint);
		canvas.drawCircle(radius, radius, radius - strokeWidth, circlePaint);
		super.draw(canvas);
	}

	//getters and setters
	public void readAttributes(Context context, AttributeSet attrs)
	{
		TypedArray styled = context.obtainStyledAttributes(attrs, R.styleable.CircleTextView);
		// Without attributes the ring is transparent (0) and the fill is opaque white.
		strokeColor = styled.getColor(R.styleable.CircleTextView_strokeColor, 0);
		solidColor =
				styled.getColor(R.styleable.CircleTextView_solidColor, 0xFF_FF_FF_FF);
		strokeWidth =
				styled.getDimensionPixelSize(R.styleable.CircleTextView_strokeWidth, 0);
		styled.recycle();
	}

	public void setSolidColor(String solidColor)
	{
		// Takes the strings Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB"; anything
		// else throws IllegalArgumentException.
		this.solidColor = Color.parseColor(solidColor);
	}

	public void setStrokeColor(String strokeColor)
	{
		this.strokeColor = Color.parseColor(strokeColor);
	}

	public void setStrokeWidthDP(int strokeWidthDP)
	{
		// Example: 2 dp at a density of 3.0 gives 6 px.
		float density = getContext().getResources().getDisplayMetrics().density;
		setStrokeWidthPX(strokeWidthDP * density);
	}

	public void setStrokeWidthPX(float strokeWidthPX)
	{
		strokeWidth = strokeWidthPX;
	}

}
