/*
 * An immutable value made of an item list, a label, an optional code, start and end times in
 * milliseconds, client info and a QoS tier. The nested Builder gathers these through chained
 * setters. Its build() checks that both times are set before it calls the private constructor.
 */
package unnamed;

import com.google.android.datatransport.cct.internal.ClientInfo;
import com.google.android.datatransport.cct.internal.QosTier;

import java.util.List;

/** The value class behind ItemConfig, written out as AutoValue would generate it. */
final class AutoValue_ItemConfig extends ItemConfig {
    /**
     * Stored by reference, not copied, so later changes the caller makes to this list show through
     * getItems().
     */
    private final List items;
    private final String label;
    /**
     * Boxed, so it stays null when the builder never set a code.
     */
    private final Integer code;
    /**
     * Primitive here, unlike the builder's Long, so a built instance always has a value.
     */
    private final long startMillis;
    private final long endMillis;
    private final ClientInfo source;
    private final QosTier settings;

    private AutoValue_ItemConfig(List items, String label, Integer code, long startMillis, long endMillis,
            ClientInfo source, QosTier settings) {
        this.items = items;
        this.label = label;
        this.code = code;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.source = source;
        this.settings = settings;
    }

    @Override
    public List getItems() {
        return items;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public long getStartMillis() {
        return startMillis;
    }

    @Override
    public long getEndMillis() {
        return endMillis;
    }

    @Override
    public ClientInfo getSource() {
        return source;
    }

    @Override
    public QosTier getSettings() {
        return settings;
    }

    static final class Builder extends ItemConfig.Builder {
        private List items;
        private String label;
        private Integer code;
        /**
         * Boxed so that null marks a time never set. A primitive would default to 0 and let
         * build() succeed without it.
         */
        private Long startMillis;
        private Long endMillis;
        private ClientInfo source;
        private QosTier settings;

        @Override
        public ItemConfig.Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        @Override
        public ItemConfig.Builder setItems(List items) {
            this.items = items;
            return this;
        }

        @Override
        public ItemConfig.Builder setSource(ClientInfo source) {
            this.source = source;
            return this;
        }

        @Override
        public ItemConfig.Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        @Override
        public ItemConfig.Builder setSettings(QosTier settings) {
            this.settings = settings;
            return this;
        }

        @Override
        public ItemConfig.Builder setStartMillis(long startMillis) {
            this.startMillis = startMillis;
            return this;
        }

        @Override
        public ItemConfig.Builder setEndMillis(long endMillis) {
            this.endMillis = endMillis;
            return this;
        }

        /** The two times are required; the other properties may stay null. */
        @Override
        public ItemConfig build() {
            // E.g. setStartMillis(5) alone leaves endMillis null, so this throws. Setting both
            // times to 0 is accepted.
            if (startMillis == null || endMillis == null) {
                throw new IllegalStateException("Missing required properties: startMillis and endMillis");
            }
            // The two Longs unbox here; the check above keeps this unboxing from throwing
            // NullPointerException.
            return new AutoValue_ItemConfig(items, label, code, startMillis, endMillis, source, settings);
        }
    }
}
