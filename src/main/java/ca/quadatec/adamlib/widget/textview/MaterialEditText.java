/*
 * A TextInputEditText that finds its enclosing TextInputLayout when it is attached to a window. It
 * then forwards error, helper text, counter, visibility and end icon calls to that layout. Without
 * a layout, errors fall back to the plain EditText and the other layout calls do nothing. It also
 * keeps its own list of the watchers added through addWatcher, so they can be detached all at
 * once, replaced by a single watcher, or kept from firing while code sets the text. Watchers added
 * through the plain addTextChangedListener are not in that list and fire as usual.
 */
package ca.quadatec.adamlib.widget.textview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.talrovik.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MaterialEditText extends TextInputEditText
{
	//fields
	public TextInputLayout inputLayout = null;
	public ArrayList<TextWatcher> watchers = null;

	//constructor
	public MaterialEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	//methods
	public static TextInputLayout findInputLayout(View view)
	{
		// Checks the view itself first, then walks up through its parents, and returns null when
		// no ancestor is a TextInputLayout.
		if(view == null || view instanceof TextInputLayout)
		{
			return (TextInputLayout) view;
		}
		return findInputLayoutInParent(view.getParent());
	}

	public static TextInputLayout findInputLayoutInParent(ViewParent parent)
	{
		if(parent == null || parent instanceof TextInputLayout)
		{
			return (TextInputLayout) parent;
		}
		return findInputLayoutInParent(parent.getParent());
	}

	/**
	 * Registers the watcher and also records it so clearWatchers and setTextWithoutWatchers can
	 * find it; the list is created on first use.
	 */
	public void addWatcher(TextWatcher watcher)
	{
		if(watchers == null)
		{
			watchers = new ArrayList<>();
		}
		watchers.add(watcher);
		super.addTextChangedListener(watcher);
	}

	@Override
	public CharSequence getError()
	{
		// When a layout is present, the error shown under the layout is reported instead of the
		// EditText's own error.
		return inputLayout != null ? inputLayout.getError() : super.getError();
	}

	public CharSequence getHelperText()
	{
		return inputLayout != null ? inputLayout.getHelperText() : null;
	}

	//getters and setters
	public void setInputLayout(TextInputLayout parent)
	{
		inputLayout = parent;
		// Re-applies the current visibility so the new layout is shown, hidden or gone to match
		// this field.
		setVisibility(getVisibility());
	}

	public void clearWatchers()
	{
		if(watchers != null)
		{
			for(TextWatcher watcher : watchers)
			{
				super.removeTextChangedListener(watcher);
			}
			watchers.clear();
			watchers = null;
		}
	}

	public void setTextWithoutWatchers(CharSequence string)
	{
		// Detaches each tracked watcher, sets the text, then reads the field again and reattaches
		// the watchers, so none of them sees this change.
		List<TextWatcher> watchers = this.watchers == null ? Collections.emptyList() : this.watchers;
		for(TextWatcher watcher : watchers)
		{
			super.removeTextChangedListener(watcher);
		}
		setText(string);
		watchers = this.watchers == null ? Collections.emptyList() : this.watchers;
		for(TextWatcher watcher : watchers)
		{
			super.addTextChangedListener(watcher);
		}
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// The lookup runs only when no layout has been set yet, so a layout given through
		// setInputLayout is kept.
		if(inputLayout == null)
		{
			setInputLayout(findInputLayout(this));
		}
	}

	@Override
	public void removeTextChangedListener(TextWatcher watcher)
	{
		// Keeps the list in step when a tracked watcher is removed directly; only the first equal
		// entry is dropped.
		if(watchers != null)
		{
			int i = watchers.indexOf(watcher);
			if(i >= 0)
			{
				watchers.remove(i);
			}
		}
		super.removeTextChangedListener(watcher);
	}

	public void setCounterEnabled(boolean counterEnabled)
	{
		if(inputLayout != null)
		{
			inputLayout.setCounterEnabled(counterEnabled);
		}
	}

	public void setCounterMaxLength(int counterMaxLength)
	{
		if(inputLayout != null)
		{
			inputLayout.setCounterMaxLength(counterMaxLength);
		}
	}

	@Override
	public void setError(CharSequence error)
	{
		if(inputLayout != null)
		{
			inputLayout.setError(error);
		}
		else
		{
			super.setError(error);
		}
	}

	public void setErrorEnabled(boolean enabled)
	{
		if(inputLayout != null)
		{
			inputLayout.setErrorEnabled(enabled);
		}
	}

	public void setHelperText(CharSequence hint)
	{
		if(inputLayout != null)
		{
			inputLayout.setHelperText(hint);
		}
	}

	public void setHelperTextEnabled(boolean enabled)
	{
		if(inputLayout != null)
		{
			inputLayout.setHelperTextEnabled(enabled);
		}
	}

	public void setTextWithoutHintAnimation(CharSequence text)
	{
		if(inputLayout == null)
		{
			setText(text);
		}
		else
		{
			// Hint animation is turned back on afterwards, whatever its earlier setting was.
			inputLayout.setHintAnimationEnabled(false);
			setText(text);
			inputLayout.setHintAnimationEnabled(true);
		}
	}

	public void setTextChangedListener(TextWatcher watcher)
	{
		// Replaces every tracked watcher with this one.
		clearWatchers();
		addWatcher(watcher);
	}

	@Override
	public void setVisibility(int visibility)
	{
		if(inputLayout != null)
		{
			inputLayout.setVisibility(visibility);
			// Hiding with GONE also turns the layout's error display off, and nothing here turns
			// it back on when the field is shown again.
			if(visibility == GONE)
			{
				inputLayout.setErrorEnabled(false);
			}
		}
		super.setVisibility(visibility);
	}

	@Override
	public void setError(CharSequence error, Drawable icon)
	{
		if(inputLayout != null)
		{
			inputLayout.setError(error);
			// The icon replaces the layout's error icon; without a layout it goes with the plain
			// EditText's popup error.
			inputLayout.setErrorIconDrawable(icon);
		}
		else
		{
			super.setError(error, icon);
		}
	}

	public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The icon an editable field shows at its end when it offers a search for its value.
	 */
	public static Drawable defaultEndIcon(MaterialEditText editText)
	{
		return AppCompatResources.getDrawable(editText.getContext(), R.drawable.ic_search_black_24dp);
	}

	/**
	 * Shows a custom end icon on the enclosing TextInputLayout (found now if not yet attached).
	 */
	public void setEndIcon(Drawable icon)
	{
		// Unlike onAttachedToWindow, this lookup stores the layout without re-applying visibility.
		// It finds nothing before the view has a parent.
		if(inputLayout == null)
		{
			inputLayout = findInputLayout(this);
		}
		if(inputLayout != null)
		{
			inputLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
			inputLayout.setEndIconDrawable(icon);
		}
	}

}
