/*
 * Walks the text of a StringValue one character at a time and returns each as a new one-character
 * StringValue. The length is read again on each call, and next throws NoSuchElementException past
 * the end.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CharIterator implements Iterator {
	public final StringValue string;
	public int index = 0;

	public CharIterator(StringValue string) {
		this.string = string;
	}

	@Override
	public final boolean hasNext() {
		return index < StringValue.getText(this.string).length();
	}

	@Override
	public final Object next() {
		if (this.index < StringValue.getText(this.string).length()) {
			return new StringValue(String.valueOf(StringValue.getText(this.string).charAt(index++)));
		} else {
			throw new NoSuchElementException();
		}
	}
}
