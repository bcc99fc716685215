package unnamed;

import java.util.Collections;
import java.util.TreeMap;

/**
 * Stores "create" and "edit" callbacks by id and runs them against an event.
 */
public final class CallbackRegistry {

	public final TreeMap<Integer, ScriptFunction> editCallbacks = new TreeMap<Integer, ScriptFunction>();
	public final TreeMap<Integer, ScriptFunction> createCallbacks = new TreeMap<Integer, ScriptFunction>();

	public final void registerCallback(String type, int id, ScriptFunction value, String label) {
		TreeMap<Integer, ScriptFunction> targetMap = null;

		if ("create".equals(label)) {
			targetMap = createCallbacks;
		} else if ("edit".equals(label)) {
			targetMap = editCallbacks;
		} else {
			throw new IllegalStateException("Unknown callback type: " + label);
		}

		// An id that is already taken is replaced by one past the highest id.
		if (targetMap.containsKey(id)) {
			// For example, with ids 3 and 7 taken, registering id 3 stores the callback at 8.
			int itemId = targetMap.lastKey().intValue() + 1;
			targetMap.put(itemId, value);
		} else {
			targetMap.put(id, value);
		}
	}

	public final void applyCallbacks(CallContext context, ScriptEvent state) {
		// A single argument wrapping state is built once and shared by every callback.
		EventValue arguments = new EventValue(state);

		// TreeMap iterates ids in ascending order. All edit callbacks run before any create
		// callback.
		for (Integer index : editCallbacks.keySet()) {
			// save state
			EventData backup = state.getData().clone();
			// The data is cloned before each callback, so a rollback undoes only that callback's
			// changes.
			int result = evaluateCallback(context, editCallbacks.get(index), arguments);

			// Roll back when the callback returns 2 or no number.
			if (result == 2 || result == -1) {
				state.setData(backup);
			}
		}

		for (Integer idx : createCallbacks.keySet()) {
			evaluateCallback(context, createCallbacks.get(idx), arguments);
		}
	}

	public static int evaluateCallback(
			CallContext context, ScriptFunction fn, ScriptValue args) {
		ScriptValue result = fn.call(
				context, Collections.singletonList(args)
		);

		if (result instanceof NumberValue) {
			return ScriptUtils.toInt(result.getNumberValue());
		}
		// A non-number result gives -1, which applyCallbacks treats as a rollback.
		return -1;
	}

}
