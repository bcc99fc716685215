/*
 * An abstract value type with a builder, whose concrete classes come from the generated
 * AutoValue_ItemConfig. Callers fill a Builder obtained from builder() and call build() to get the
 * instance.
 */
package unnamed;

import com.google.android.datatransport.cct.internal.ClientInfo;
import com.google.android.datatransport.cct.internal.QosTier;

import java.util.List;

public abstract class ItemConfig {
	public abstract List getItems();
	public abstract String getLabel();
	public abstract Integer getCode();
	public abstract long getStartMillis();
	public abstract long getEndMillis();
	public abstract ClientInfo getSource();
	public abstract QosTier getSettings();
	public static Builder builder() {
		return new AutoValue_ItemConfig.Builder();
	}
	public static abstract class Builder {
		public Builder setCode(int code) {
			// This boxes the int and delegates to the abstract Integer setter, so both overloads
			// store the same value.
			return setCode(Integer.valueOf(code));
		}
		public abstract Builder setCode(Integer code);

		public abstract Builder setItems(List items);
		public abstract Builder setSource(ClientInfo source);
		public abstract Builder setLabel(String label);
		public Builder setLabel2(String label) {
			// This alias delegates to setLabel.
			return setLabel(label);
		}
		public abstract Builder setSettings(QosTier settings);
		public abstract Builder setStartMillis(long startMillis);
		public abstract Builder setEndMillis(long endMillis);
		// build
		public abstract ItemConfig build();

	}
}
