/*
 * Bridges compat remote inputs and the platform RemoteInput API. Impl's static helpers pass result
 * bundles to and from an Intent straight through to android.app.RemoteInput. toRemoteInputs maps
 * an array element by element through toRemoteInput, which defers to Impl.
 */
package unnamed;

import android.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;

public abstract class RemoteInputCompat {
	
	public abstract static class Impl {
		public static void addResultsToIntent(Object remoteInputs, Intent intent, Bundle results) {
			// remoteInputs must really be a RemoteInput[], because it is cast before the platform
			// call.
			android.app.RemoteInput.addResultsToIntent((android.app.RemoteInput[]) remoteInputs, intent, results);
		}

		public static Bundle getResultsFromIntent(Intent intent) {
			return android.app.RemoteInput.getResultsFromIntent(intent);
		}
		public static RemoteInput toRemoteInput(RemoteInputCompat remoteInput) {
			// conversion is not supported: always throws a NullPointerException
			throw null;
		}
	};
	/**
	 * Converts each compat input of the array to a platform RemoteInput.
	 */
	public static RemoteInput[] toRemoteInputs(RemoteInputCompat[] remoteInputs) {
		// A null array returns null, and an empty one returns an empty array. The output keeps the
		// input's order and length.
		if (remoteInputs == null) return null;
		RemoteInput[] output = new RemoteInput[remoteInputs.length];
		for (int i = 0; i < remoteInputs.length; i++) {
			RemoteInputCompat remoteInput = remoteInputs[i];
			output[i] = toRemoteInput(remoteInput);
		}
		return output;
	}
	public static RemoteInput toRemoteInput(RemoteInputCompat remoteInput) {
		return Impl.toRemoteInput(remoteInput);
	}
	
}
