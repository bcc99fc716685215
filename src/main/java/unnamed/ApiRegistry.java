package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public final class ApiRegistry {
	public Map functions = new HashMap();

	/**
	 * The registered Callable runs on every lookup, so each call returns a new instance. Unknown
	 * names give ScriptValue.UNDEFINED, and a failing Callable becomes IllegalStateException.
	 */
	public final ScriptValue getImplementation(String name) {
		if (this.functions.containsKey(name)) {
			Callable constructor = (Callable) this.functions.get(name);

			try {
				return (ScriptValue) constructor.call();
			} catch (Exception e) {
				throw new IllegalStateException("Failed to create API implementation: " + name);
			}
		} else {
			return ScriptValue.UNDEFINED;
		}
	}

	/**
	 * Registering the same name again replaces the earlier Callable.
	 */
	public final void register(String name, Callable function) {
		this.functions.put(name, function);
	}
}
