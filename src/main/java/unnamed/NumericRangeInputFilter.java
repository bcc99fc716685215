/*
 * Accepts an edit only if the whole resulting text parses as an int no greater than max; returning
 * null keeps the typed text, returning "" drops it.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

public class NumericRangeInputFilter implements InputFilter
{
    public int max;

    public NumericRangeInputFilter(int max)
    {
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int sStart, int sEnd, Spanned dest, int dStart, int dEnd)
    {
        try
        {
            StringBuilder sb = new StringBuilder(dest);
            sb.replace(dStart, dEnd, source.subSequence(sStart, sEnd).toString());
            // Text that is not an int, such as a lone "-", is rejected. For example, with max 50,
            // typing "5" after "9" gives 95, which is rejected.
            final int val = Integer.parseInt(sb.toString());
            if (val > max)
            {
                return "";
            }
        }
        catch (NumberFormatException e)
        {
            return "";
        }
        return null;
    }
}
