/*
 * A text view that holds one Labeled model and shows its label. bind stores the model, sets the
 * text from it and returns the view for chaining, and getLabeledModel returns the stored model
 * cast to the type parameter.
 */
package ca.quadatec.adamlib.regionpicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.Labeled;

public class LabeledTextView<LabeledModel extends Labeled> extends AppCompatTextView
{
    public Labeled              model;

    public LabeledTextView (Context context, AttributeSet attrs)
    {
        super (context, attrs);
    }

    public LabeledTextView (Context context, AttributeSet attrs, int defStyle)
    {
        super (context, attrs, defStyle);
    }

    public LabeledModel getLabeledModel()
    {
        return (LabeledModel) model;
    }

    public LabeledTextView bind(Labeled model)
    {
        this.model = model;
        setText(model.getLabel());
        return this;
    }
}
