/*
 * Null value for scripts: it converts to 0.0, the string "null" and false. All NullValue instances
 * are equal and share the hash 1, getUndefined gives ScriptValue.UNDEFINED, and calling any
 * function throws IllegalStateException.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class NullValue implements ScriptValue {
	@Override
	public final Double getNumberValue() {
		return 0.0;
	}

	@Override
	public final String getStringValue() {
		return "null";
	}

	@Override
	public final ScriptValue callFunction(String name, CallContext callContext, List arguments) {
		throw new IllegalStateException(String.format("null has no function %s", name));
	}

	@Override
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		} else {
			return other instanceof NullValue;
		}
	}

	@Override
	public final int hashCode() {
		return 1;
	}

	@Override
	public final ScriptValue getUndefined() {
		return ScriptValue.UNDEFINED;
	}

	@Override
	public final Boolean getBooleanValue() {
		return false;
	}

	@Override
	public final Iterator iterator() {
		return null;
	}
}
